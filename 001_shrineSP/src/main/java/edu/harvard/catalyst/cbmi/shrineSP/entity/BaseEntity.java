package edu.harvard.catalyst.cbmi.shrineSP.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Base of the Hibernate entities. The id is made by the database, so rows inserted by native SQL
 * without one get it too.
 */
@MappedSuperclass
public abstract class BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	protected Integer id;
}
