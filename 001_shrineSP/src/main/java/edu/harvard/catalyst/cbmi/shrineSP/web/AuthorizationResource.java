/*
 * Returns the current user's session info as JSON. It reads the DTO kept in the HTTP session, or
 * creates an empty one and stores it there when none exists. The authorization service then
 * updates the DTO from the request, and the base-class Gson serializes it.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;
import edu.harvard.catalyst.cbmi.shrineSP.service.AuthorizationService;
import edu.harvard.catalyst.cbmi.shrineSP.util.Util;

import javax.inject.Singleton;
import javax.servlet.http.HttpSession;
import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Path("/authorize")
@Singleton
@Component
public class AuthorizationResource extends BaseResource {

    @Autowired
    AuthorizationService authzService;


    public AuthorizationResource() {
    }


    @GET
    @Path("userInfo")
    public String userInfo() throws Exception {
        // getSession() creates a session when none exists, so the lookup below always has one.
        HttpSession session = this.request.getSession();
        SessionInfoDto sessionInfoDto = Util.sessionInfoToDto(session);
        if (sessionInfoDto == null) {
            sessionInfoDto = new SessionInfoDto();
            // Storing the new DTO right away lets later calls find it in the session instead of
            // creating another.
            Util.infoDtoToSession(sessionInfoDto, session);
        }
        authzService.updateSessionInfo(sessionInfoDto, this.request);
        return gson.toJson(sessionInfoDto);
    }
}
