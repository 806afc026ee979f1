/*
 * Chooses and caches the authorization provider named by the SP properties, then lets it enrich a
 * session's info. updateSessionInfo fetches the provider itself through getAuthzProvider, so
 * callers only need to call updateSessionInfo.
 */
package edu.harvard.catalyst.cbmi.shrineSP.service;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;
import edu.harvard.catalyst.cbmi.shrineSP.util.Util;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class AuthorizationService {
    protected static final Logger LOG = LogManager.getLogger(AuthorizationService.class);
    Properties properties = Util.getProperties(Statics.SP_PROPERTIES, this.getClass());
    AuthzProvider authzProvider = null;

    /**
     * Only the URL scheme with an authorization URL configured yields a provider; the database and
     * logged-in schemes go to logAndThrow, and an absent or unknown scheme leaves the provider
     * null. A null result is not cached, so the lookup and the log line repeat on every call.
     */
    public AuthzProvider getAuthzProvider() {
        if (authzProvider == null) {
            String authzFlavor = (String) properties.get(Statics.AUTHORIZATION_SCHEME);
            if (authzFlavor != null) {
                if (authzFlavor.equals(Statics.URL_AUTH)) {
                    String authzUrl = (String) properties.get(Statics.AUTHORIZATION_URL);
                    if (authzUrl != null) {
                        authzProvider = new AuthzProviderUrlImpl();
                    }
                } else if (authzFlavor.equals(Statics.DB_AUTH)) {
                    CatalystRuntimeException.logAndThrow("Database is not implemented");
                } else if (authzFlavor.equals(Statics.LOGGED_IN_AUTH)) {
                    CatalystRuntimeException.logAndThrow("LoggedIn is not implemented");
                }
            }
            if (authzProvider == null) {
                LOG.info("======================No authzProvider for authzFlavor: '" + authzFlavor + "'");
            }
        }
        return authzProvider;
    }

    public void updateSessionInfo(SessionInfoDto dto, HttpServletRequest request) {
        AuthzProvider authzProvider = getAuthzProvider();
        // With no provider the DTO is left as authentication built it.
        if (authzProvider != null) {
            authzProvider.updateSessionInfo (dto, request, properties);
        }
    }
}
