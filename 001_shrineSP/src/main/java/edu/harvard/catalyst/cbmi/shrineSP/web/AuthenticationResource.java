/*
 * Handles the return leg of a single sign-on login. consume logs the incoming parameters and a
 * dump of the request, then has the authentication service build a session-info DTO from the
 * request. It then passes that DTO to the authorization service along with the request. Finally it
 * redirects the browser to the return parameter, but only when isLocalTarget accepts it; otherwise
 * it answers 400. I/O errors while answering are logged and not rethrown.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;
import edu.harvard.catalyst.cbmi.shrineSP.service.AuthenticationService;
import edu.harvard.catalyst.cbmi.shrineSP.service.AuthorizationService;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Singleton;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Path("/authentication")
@Singleton
@Component
public class AuthenticationResource extends BaseResource {

    @Context
    private ServletContext context;

    @Autowired
    AuthorizationService authorizationService;

    @Autowired
    AuthenticationService authenticationService;

    @GET
    @Path("consume")
    public void consume(@QueryParam("target") String theTarget, @QueryParam("return") String theReturn) {
        LOG.info("start of consume, target = " + theTarget);
        LOG.info("start of consume, return = " + theReturn);
        // Diagnostic only: the dump is logged and used for nothing else.
        String sessionInfo =  this.getSessionInfo(request);

        LOG.info("\n========\n======\nSessionInfo from Shibboleth start of consume(): \n" + sessionInfo);
        try {
            // The DTO built here from the request is the one the authorization service then
            // updates, so these two calls must stay in this order.
            SessionInfoDto dto = authenticationService.createSessionInfo(request);
            authorizationService.updateSessionInfo(dto, request);
            // Only the return parameter decides the redirect; target is only logged.
            if (isLocalTarget(theReturn)) {
                response.sendRedirect(theReturn);
            } else {
                LOG.warn("Rejected return target in consume: " + theReturn);
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }
        } catch (IOException e) {
            // Covers failures of sendRedirect or sendError; the error is logged, not propagated.
            CatalystRuntimeException.logDontThrow("Could not answer consume for return: " + theReturn, e);
        }
    }

    /**
     * Accepts a relative reference (no scheme, no authority, no leading "//") or an absolute
     * http/https URI whose host equals the request's server name, ignoring case; null or
     * unparsable input gives false.
     */
    private boolean isLocalTarget(String target) {
        if (target == null) {
            return false;
        }
        try {
            URI uri = new URI(target);
            if (uri.getHost() == null) {
                // Example: "/app/home" passes, "mailto:x" fails because it has a scheme, and any
                // value starting with "//" fails even when no host was parsed.
                return uri.getScheme() == null && uri.getRawAuthority() == null && !target.startsWith("//");
            }
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost().equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

}
