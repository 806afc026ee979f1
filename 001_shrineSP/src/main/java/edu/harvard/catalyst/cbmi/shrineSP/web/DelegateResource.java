/*
 * REST endpoints under /delegate that delegate all work to DelegateService. Read endpoints list
 * every delegate, find one by SSO id, report whether one is active, and list those under a
 * sponsor, returning JSON from the base-class Gson. Activate and deactivate change state through
 * GET and answer fixed words. Create and update take a JSON DelegateDto in the form field "data"
 * and answer "OK". Exceptions from the service are not caught here.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import edu.harvard.catalyst.cbmi.shrineSP.dto.DelegateDto;
import edu.harvard.catalyst.cbmi.shrineSP.dto.DelegateListDto;
import edu.harvard.catalyst.cbmi.shrineSP.entity.Delegate;
import edu.harvard.catalyst.cbmi.shrineSP.service.DelegateService;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Path("/delegate")
@Singleton
@Component
public class DelegateResource extends BaseResource {

    @Autowired
    private DelegateService delegateService;

    public DelegateResource() {
    }

    @GET
    @Path("/list")
    public String getAll() {
        LOG.info("Listing Delegates");
        List<Delegate> delegates = delegateService.getAllDelegates();
        // Entities are serialized directly, so any Date fields come out as epoch milliseconds
        // through the base Gson.
        return gson.toJson(delegates);
    }

    @GET
    @Path("/find/{ssoId}")
    public String findBySsoId(@PathParam("ssoId") String ssoId) {
        LOG.info("Listing Delegates");
        DelegateDto delegate = delegateService.findDelegateBySsoId(ssoId);
        // If the service returns null, Gson writes the text null as the body.
        return gson.toJson(delegate);
    }

    @GET
    @Path("/isActive/{ssoId}")
    public String isActive(@PathParam("ssoId") String ssoId) {
        LOG.info("Listing Delegates");
        Boolean active = delegateService.isActive(ssoId);
        // The Boolean is written as true or false; a null result would become the text null.
        return gson.toJson(active);
    }

    @GET
    @Path("/activate/{ssoId}")
    public String activate(@PathParam("ssoId") String ssoId) {
        LOG.info("Listing Delegates");
        delegateService.activate(ssoId);
        // The fixed word is returned only when the service call returned without throwing.
        return "activated";
    }

    @GET
    @Path("/deactivate/{ssoId}")
    public String deactivate(@PathParam("ssoId") String ssoId) {
        LOG.info("Listing Delegates");
        delegateService.deactivate(ssoId);
        return "deactivated";
    }

    @GET
    @Path("/findDelegates/{sponsorSsoId}")
    public String findBySponsorSsoId(@PathParam("sponsorSsoId") String sponsorSsoId) {
        LOG.info("Listing Delegates");
        // Serializes the whole list DTO, so clients get whatever wrapper fields it has, not a bare
        // array.
        DelegateListDto delegates = delegateService.findDelegatesBySponsorSsoId(sponsorSsoId);
        return gson.toJson(delegates);
    }

    @POST
    @Path("")
    public String createDelegate(@FormParam("data") String data) {
        // Gson returns null for a missing or empty data field, and that null is passed on to the
        // service as it is.
        DelegateDto delegateDto = gson.fromJson(data, DelegateDto.class);
        delegateService.createDelegate(delegateDto);
        return "OK";
    }

    @POST
    @Path("/update")
    public String updateDelegate(@FormParam("data") String data) {
        // Same decoding as create; the service decides which stored delegate the DTO updates.
        DelegateDto delegateDto = gson.fromJson(data, DelegateDto.class);
        delegateService.updateDelegate(delegateDto);
        return "OK";
    }

}
