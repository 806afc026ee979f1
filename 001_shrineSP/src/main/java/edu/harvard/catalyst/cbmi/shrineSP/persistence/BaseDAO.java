/*
 * Hibernate helpers that concrete DAOs extend: save, update, delete and refresh of entities,
 * lookups by id or by one property, listings, and a single number from raw SQL. Each method works
 * on the session bound to the current transaction, taken from the injected SessionFactory. The
 * class-level @Transactional lets Spring start or join a transaction around public calls made
 * through its proxy.
 */
package edu.harvard.catalyst.cbmi.shrineSP.persistence;

import edu.harvard.catalyst.cbmi.shrineSP.entity.BaseEntity;

import java.math.BigInteger;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is a reusable Hibernate CRUD DAO
 * 
 */
@Transactional
public abstract class BaseDAO {

	@Autowired
	protected SessionFactory sessionFactory;

	public void createEntity(BaseEntity entity) {
		Session session = session();
		session.save(entity);
		// Flushing sends the write to the database now, so constraint errors come out of this call
		// rather than at commit.
		session.flush();
	}

	public void updateEntity(BaseEntity entity) {
		Session session = session();
		session.update(entity);
		session.flush();
	}

	public void deleteEntity(BaseEntity entity) {
		Session session = session();
		session.delete(entity);
		session.flush();
	}
	
	public void refreshEntity(BaseEntity entity) {
		Session session = session();
		// Reloads the entity's state from the database, discarding unsaved changes in memory.
		session.refresh(entity);
	}

	public <T extends BaseEntity> T findById(Class<T> entityClass, Integer id) {
		Criteria crit = newCriteria(entityClass);
		crit.add(Restrictions.eq("id", id));
		// uniqueResult returns null when no row matches and throws when more than one does.
		return (T) crit.uniqueResult();
	}

	protected <T extends BaseEntity> List<T> findAll(Class<T> entityClass) {
		return newCriteria(entityClass).list();
	}
	protected <T extends BaseEntity> List<T> findAll(Class<T> entityClass, int firstRecord) {
		Criteria criteria = newCriteria(entityClass);
		// firstRecord is zero-based, so 10 skips the first ten rows. No maximum is set, so every
		// remaining row is returned.
		criteria.setFirstResult(firstRecord);
		return criteria.list();
	}
	
	public int findTotalByQuery(String sqlQuery) {
		// The query must return one value mapped to BigInteger, such as a count. For counts above
		// the int range, intValue keeps only the low 32 bits.
		BigInteger bi = (BigInteger) newSqlQuery(sqlQuery).uniqueResult();
		return bi.intValue();
	}

	Session session() {
		return sessionFactory.getCurrentSession();
	}

	Criteria newCriteria(Class<? extends BaseEntity> entityClass) {
		return session().createCriteria(entityClass);
	}
	
	public Query newQuery(String hql) {
		return session().createQuery(hql);
	}

	SQLQuery newSqlQuery(String sql) {
		return session().createSQLQuery(sql);
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseEntity> T findBy(Class<T> entityClass, String property, Object value) {
		String className = entityClass.getSimpleName();
		// Uses the simple class name as both entity and alias. Delegate with ssoId gives "SELECT
		// Delegate from Delegate Delegate where Delegate.ssoId= :value". value is bound as a
		// parameter, while property goes in as text.
		String queryString = "SELECT " + className + " from " + className + " " + className + " where " + className + "." + property + "= :value";
		Query query = session().createQuery(queryString);
		query.setParameter("value", value);
		return (T) query.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	public <T extends  BaseEntity> List<T> findAllBy(Class<T> entityClass, String property, Object value) {
		String className = entityClass.getSimpleName();
		String queryString = "SELECT " + className + " from " + className + " " + className + " where " + className + "." + property + "= :value";
		Query query = session().createQuery(queryString);
		query.setParameter("value", value);
		// Unlike findBy, returns every match, or an empty list when there is none.
		return query.list();
	}


}
