/*
 * Carries one delegate's identity, contact, active flag and sponsor details as public fields
 * copied from a Delegate entity.
 */
package edu.harvard.catalyst.cbmi.shrineSP.dto;

import edu.harvard.catalyst.cbmi.shrineSP.entity.Delegate;

public class DelegateDto {
	  public String ssoId;
	  public String firstName;
	  public String lastName;
	  public String email;
	  public String institution;
	  public Boolean active;
	  public String sponsorSsoId;
	  public String sponsorFirstName;
	  public String sponsorLastName;
	  
	  /**
	   * Copies each value as the getter returns it, so a null delegate throws
	   * NullPointerException; active is a Boolean and may be null.
	   */
	  public  DelegateDto(Delegate delegate){ 
		  ssoId     = delegate.getSsoId();
		  firstName = delegate.getFirstName();
		  lastName  = delegate.getLastName();
		  email     = delegate.getEmail();
		  institution = delegate.getInstitution();
		  active     = delegate.getActive();
		  sponsorSsoId      = delegate.getSponsorSsoId();
		  sponsorFirstName  = delegate.getSponsorFirstName();
		  sponsorLastName  = delegate.getSponsorLastName();
	  };
}
