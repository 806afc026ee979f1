/*
 * Exposes delegate records to the rest of the app by passing each call straight to the injected
 * DelegateDAO, which owns all storage. Only updateDelegate adds logic of its own, checking that
 * the delegate exists before writing.
 */
package edu.harvard.catalyst.cbmi.shrineSP.service;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.dto.DelegateDto;
import edu.harvard.catalyst.cbmi.shrineSP.dto.DelegateListDto;
import edu.harvard.catalyst.cbmi.shrineSP.entity.Delegate;
import edu.harvard.catalyst.cbmi.shrineSP.persistence.DelegateDAO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DelegateService {
    /**
     * Set once through the constructor, so every call goes to the same DAO.
     */
    private final DelegateDAO delegateDAO;

    @Autowired
    public DelegateService(DelegateDAO delegateDAO) {
        this.delegateDAO = delegateDAO;
    }

    public List<Delegate> getAllDelegates() {
        return delegateDAO.getAllDelegates();
    }

    public void createDelegate(DelegateDto delegateDto) {
        delegateDAO.createDelegate(delegateDto);
    }

    /**
     * @return DelegateDto or null if ssoId is unknown
     */
    public DelegateDto findDelegateBySsoId(String ssoId){
        return  delegateDAO.findDelegateBySsoId(ssoId);
    }

    public void updateDelegate(DelegateDto delegateDto) {
        // The lookup uses the ssoId inside the DTO, so that field must be set; an unknown id goes
        // to logAndThrow and the DAO is never asked to update.
        DelegateDto existingDelegateDto = findDelegateBySsoId(delegateDto.ssoId);
        if (existingDelegateDto != null) {
            delegateDAO.updateDelegate(delegateDto);
        } else {
            CatalystRuntimeException.logAndThrow("Cannot update non-existent delegate: "+delegateDto.ssoId);
        }
    }

    public DelegateListDto findDelegatesBySponsorSsoId(String sponsorSsoId) {
        return delegateDAO.findDelegatesBySponsorSsoId(sponsorSsoId);
    }

    public Boolean isActive(String ssoId) {
        return delegateDAO.isActive(ssoId);
    }

    /**
     * activate and deactivate pass the ssoId on without checking that the delegate exists.
     */
    public void activate(String ssoId) {
        delegateDAO.activate(ssoId);
    }

    public void deactivate(String ssoId) {
        delegateDAO.deactivate(ssoId);
    }
}
