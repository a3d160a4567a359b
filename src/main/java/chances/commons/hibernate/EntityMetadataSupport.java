package chances.commons.hibernate;

import java.io.Serializable;

import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxy;

/**
 * Reads entity identities from the session factory's metadata.
 */
public class EntityMetadataSupport {

	private SessionFactory sessionFactory;

	/**
	 * A lazy proxy answers without being initialized.
	 */
	public Serializable getEntityIdentity(Object entity) {
		if (entity instanceof HibernateProxy) {
			return ((HibernateProxy) entity).getHibernateLazyInitializer().getIdentifier();
		}
		return sessionFactory.getClassMetadata(Hibernate.getClass(entity)).getIdentifier(entity, EntityMode.POJO);
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
