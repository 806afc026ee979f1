/*
 * Reads and writes delegate records, each keyed by an SSO id and tied to a sponsor's SSO id.
 * Lookups and updates are HQL on the Delegate entity, and creation is a native SQL insert into the
 * delegate table. Lookups by SSO id convert entities to DelegateDto or DelegateListDto. activate
 * and deactivate both go through setActivateValue.
 */
package edu.harvard.catalyst.cbmi.shrineSP.persistence;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.dto.DelegateDto;
import edu.harvard.catalyst.cbmi.shrineSP.dto.DelegateListDto;
import edu.harvard.catalyst.cbmi.shrineSP.entity.Delegate;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class DelegateDAO extends BaseDAO {

	public Delegate findDelegateById(int id) {
		// Returns null when no row has this id.
		return findById(Delegate.class, id);
	}	

	public List<Delegate> getAllDelegates() {
		// Sorted by sponsor first and then by delegate SSO id, so each sponsor's delegates come
		// out together.
		String hql = "select d from Delegate d  order by d.sponsorSsoId, d.ssoId";
		Query query = newQuery(hql);
		return query.list();
	}

	public void createDelegate(DelegateDto dto) {
		// Native SQL, so these are table and column names rather than entity properties. The
		// insert bypasses the session and leaves no managed Delegate. Any column not listed takes
		// the database's default or generated value.
		String queryString = "insert into delegate ( ssoId,firstName,lastName,email,institution,active,sponsorSsoId,sponsorFirstName,sponsorLastName)" +
                			" values ( :ssoId,:firstName,:lastName,:email,:institution,:active,:sponsorSsoId,:sponsorFirstName,:sponsorLastName)";
		SQLQuery insertQuery = newSqlQuery(queryString);
		insertQuery.setParameter("ssoId"          , dto.ssoId);
		insertQuery.setParameter("firstName"      , dto.firstName);
		insertQuery.setParameter("lastName"       , dto.lastName);
		insertQuery.setParameter("email"          , dto.email);
		insertQuery.setParameter("institution"    , dto.institution);
		insertQuery.setParameter("active"         , dto.active);
		insertQuery.setParameter("sponsorSsoId"   , dto.sponsorSsoId);
		insertQuery.setParameter("sponsorFirstName", dto.sponsorFirstName);
		insertQuery.setParameter("sponsorLastName", dto.sponsorLastName);
		
		insertQuery.executeUpdate();
	}
	
	public void updateDelegate(DelegateDto dto) {
		// Changes only active and the three sponsor fields; names, email and institution keep
		// their stored values. Every row with the given ssoId is updated, and nothing changes when
		// none matches.
		String queryString = "update Delegate d set " + 
                             "           d.active = :activeValue, " + 
				             "          d.sponsorSsoId = :sponsorSsoId , " +    
                             "          d.sponsorFirstName = :sponsorFirstName, " + 
				             "          d.sponsorLastName = :sponsorLastName" + 
                             " where d.ssoId = :ssoId";
		Query query = newQuery(queryString);
		query.setParameter("ssoId"        ,dto.ssoId);
		query.setParameter("activeValue"  , dto.active);
		query.setParameter("sponsorSsoId" , dto.sponsorSsoId);
		query.setParameter("sponsorFirstName", dto.sponsorFirstName);
		query.setParameter("sponsorLastName", dto.sponsorLastName);
		query.executeUpdate();
	}
	
	public DelegateDto findDelegateBySsoId(String ssoId) {
		DelegateDto result = null;
		String queryString = "select d from Delegate d where d.ssoId = :ssoId";
		Query query = newQuery(queryString);
		query.setParameter("ssoId",ssoId);
		// A duplicate ssoId makes uniqueResult throw here, before the null check.
		Delegate delegate = (Delegate)query.uniqueResult();
		
		if(delegate == null) {			
			// logAndThrow always throws, so the return below is reached only with a DTO.
			CatalystRuntimeException.logAndThrow("Did not find 1 and only 1 delegate with ssoId: " + ssoId);
		} else {
		    result = new DelegateDto(delegate);
		}
		return result;
	}
	
 	public DelegateListDto findDelegatesBySponsorSsoId(String sponsorSsoId) {
		// A sponsor with no delegates gives an empty DelegateListDto.
		String queryString = "select d from Delegate d where d.sponsorSsoId = :sponsorSsoId";
		Query query = newQuery(queryString);
		query.setParameter("sponsorSsoId",sponsorSsoId);
		@SuppressWarnings("unchecked")
		List<Delegate> delegateList = query.list();
		return new DelegateListDto(delegateList);
	}
	
	public Boolean isActive(String ssoId) {
		String queryString = "select d.active from Delegate d where d.ssoId = :ssoId";
		Query query = newQuery(queryString);
		query.setParameter("ssoId",ssoId);
		// Returns null when no delegate has this ssoId or its active value is null, so callers
		// that unbox to boolean must check for null first.
		return (Boolean)query.uniqueResult();
	}
	
	public void setActivateValue(String ssoId, Boolean activeValue) {
		// An unknown ssoId updates no rows and raises no error.
		String queryString = "update Delegate d set d.active = :activeValue where d.ssoId = :ssoId";
		Query query = newQuery(queryString);
		query.setParameter("ssoId",ssoId);
		query.setParameter("activeValue",activeValue);
		query.executeUpdate();
	}
	
	public void activate(String ssoId) {
		setActivateValue(ssoId,true);
	}
	
	public void deactivate(String ssoId) {
		setActivateValue(ssoId,false);
	}
	

}
