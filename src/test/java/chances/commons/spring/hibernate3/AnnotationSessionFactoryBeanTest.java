package chances.commons.spring.hibernate3;

import static org.junit.Assert.*;

import chances.commons.test.model.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class AnnotationSessionFactoryBeanTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SessionFactory build(AnnotationSessionFactoryBean bean) throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:sf");
		bean.setDataSource(ds);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		bean.setHibernateProperties(props);
		bean.afterPropertiesSet();
		return bean.getObject();
	}

	@Test
	public void mapsClassesOfAPackage() throws Exception {
		AnnotationSessionFactoryBean bean = new AnnotationSessionFactoryBean();
		bean.setAnnotatedPackages(new String[] { "chances.commons.test.model" });
		assertNotNull(build(bean).getClassMetadata(Item.class));
	}

	@Test
	public void mapsClassesOfAJar() throws Exception {
		File jar = folder.newFile("model.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		for (String name : new String[] { "Item", "Item$Place" }) {
			String path = "chances/commons/test/model/" + name + ".class";
			out.putNextEntry(new JarEntry(path));
			out.write(java.nio.file.Files.readAllBytes(new File(getClass().getResource("/" + path).toURI()).toPath()));
		}
		out.close();
		AnnotationSessionFactoryBean bean = new AnnotationSessionFactoryBean();
		bean.setAnnotatedJarLocations(new Resource[] { new FileSystemResource(jar) });
		assertNotNull(build(bean).getClassMetadata(Item.class));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAPlainConfiguration() {
		new AnnotationSessionFactoryBean().setConfigurationClass(Configuration.class);
	}
}
