/*
 * Maps one row of the delegate table: a delegate's identity and institution, an active flag, and
 * the sponsor they act for, by SSO id and name, plus the generated id from BaseEntity. Only
 * getters are declared, and the @Id sits on a field, so Hibernate reads and writes these fields
 * directly.
 */
package edu.harvard.catalyst.cbmi.shrineSP.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A delegate acting for a sponsor. Columns carry the field names, as DelegateDAO's native insert
 * writes them.
 */
@Entity(name = "Delegate")
@Table(name = "delegate")
public class Delegate extends BaseEntity {
	private String ssoId;
	private String firstName;
	private String lastName;
	private String email;
	private String institution;
	private Boolean active;
	private String sponsorSsoId;
	private String sponsorFirstName;
	private String sponsorLastName;

	public String getSsoId() {
		return ssoId;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public String getEmail() {
		return email;
	}
	public String getInstitution() {
		return institution;
	}
	public Boolean getActive() {
		return active;
	}
	public String getSponsorSsoId() {
		return sponsorSsoId;
	}
	public String getSponsorFirstName() {
		return sponsorFirstName;
	}
	public String getSponsorLastName() {
		return sponsorLastName;
	}
}
