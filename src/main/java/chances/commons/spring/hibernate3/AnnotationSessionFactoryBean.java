/*
 * Extends Spring's LocalSessionFactoryBean so the Hibernate configuration it builds is an
 * AnnotationConfiguration. It then registers annotated entity classes from three optional sources:
 * explicit classes, package names and jar resources. The setters only store arrays. Registration
 * happens in postProcessConfiguration, which the parent calls while building the session factory,
 * and it ends with a hook for subclasses.
 */
package chances.commons.spring.hibernate3;

import chances.commons.utils.ClassUtils;

import org.hibernate.HibernateException;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

public class AnnotationSessionFactoryBean extends LocalSessionFactoryBean {

	private Class[] annotatedClasses;

	private String[] annotatedPackages;

	private Resource[] annotatedJarLocations;


	public AnnotationSessionFactoryBean() {
		// Goes through the overriding setter below, so the default also passes its type check.
		this.setConfigurationClass(AnnotationConfiguration.class);
	}

	public void setConfigurationClass(Class configurationClass) {
		// Rejects null or any class that is not AnnotationConfiguration or a subclass, because
		// postProcessConfiguration casts the built configuration to that type.
		if (configurationClass == null
				|| !AnnotationConfiguration.class.isAssignableFrom(configurationClass)) {
			throw new IllegalArgumentException(
					"AnnotationSessionFactoryBean only supports AnnotationConfiguration or subclasses");
		}
		super.setConfigurationClass(configurationClass);
	}

	public void setAnnotatedClasses(Class[] annotatedClasses) {
		this.annotatedClasses = annotatedClasses;
	}

	public void setAnnotatedPackages(String[] annotatedPackages) {
		this.annotatedPackages = annotatedPackages;
	}

	public void setAnnotatedJarLocations(Resource[] annotatedJarLocations) {
		this.annotatedJarLocations = annotatedJarLocations;
	}

	@Override
	protected final void postProcessConfiguration(Configuration config) throws HibernateException {
		AnnotationConfiguration annConfig = (AnnotationConfiguration) config;
		if (this.annotatedClasses != null) {
			for (int i = 0; i < this.annotatedClasses.length; i++) {
				annConfig.addAnnotatedClass(this.annotatedClasses[i]);
			}
		}
		if (this.annotatedPackages != null) {
			for (int i = 0; i < this.annotatedPackages.length; i++) {
				try {
					// A ClassNotFoundException from scanning a package aborts the session factory
					// build as an unchecked exception.
					Class[] classes = ClassUtils.getClasses(annotatedPackages[i]);
					for (int j = 0; j < classes.length; j++) {
						annConfig.addAnnotatedClass(classes[j]);
					}
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
		}
		if (this.annotatedJarLocations != null) {
			for (int i = 0; i < annotatedJarLocations.length; i++) {
				try {
					// Resource.getFile throws IOException for a resource that is not on the file
					// system; that and any other failure is rethrown unchecked.
					Class[] classes = ClassUtils.getClasses(annotatedJarLocations[i].getFile());
					for (int j = 0; j < classes.length; j++) {
						annConfig.addAnnotatedClass(classes[j]);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}

		postProcessAnnotationConfiguration(annConfig);
	}

	/**
	 * Empty hook that runs after all three sources are registered.
	 */
	protected void postProcessAnnotationConfiguration(AnnotationConfiguration config)
			throws HibernateException {
	}

}
