/*
 * Builds a session's identity from request headers whose names come from the SP properties loaded
 * when the component is created, lower-cases both values, saves the DTO in the session as JSON and
 * returns it.
 */
package edu.harvard.catalyst.cbmi.shrineSP.service;

import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;
import edu.harvard.catalyst.cbmi.shrineSP.util.Util;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class AuthenticationService {
    Properties properties = Util.getProperties(Statics.SP_PROPERTIES, this.getClass());

    public SessionInfoDto createSessionInfo(HttpServletRequest request) {
        SessionInfoDto sessionInfoDto = new SessionInfoDto();
        try {
            String idAttributeIdentifier = properties.getProperty(Statics.AUTHZ_ID_IDENTIFIER);
            String emailAttributeIdentifier = properties.getProperty(Statics.AUTHZ_EMAIL_IDENTIFIER);

            String uidHeader = request.getHeader(idAttributeIdentifier);
            String emailHeader = request.getHeader(emailAttributeIdentifier);
            // safeLower turns a missing header into an empty string.
            uidHeader = Util.safeLower(uidHeader);
            emailHeader = Util.safeLower(emailHeader);
            sessionInfoDto.setRemoteUser(uidHeader);
            sessionInfoDto.setEmail(emailHeader);
            Util.infoDtoToSession(sessionInfoDto, request.getSession());
        } catch (Exception e) {
        // Failures are only printed; the DTO is still returned, possibly unfilled and not saved to
        // the session.
        e.printStackTrace();
        }
        return sessionInfoDto;
    }
}
