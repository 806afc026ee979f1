/*
 * Exposes GET endpoints under /app: a fixed greeting, a fetch of the SSO session page, and a text
 * dump of request and session details. The sessionUrl endpoint builds its target from service
 * properties in getSsoSessionUrl, reads the remote body as UTF-8 and returns it as plain text. Any
 * failure during the fetch is logged and turned into the text "N/A" instead of an error, so
 * callers always get a string back. The dump is produced by the shared base-class helper.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.service.AppService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.inject.Singleton;
import javax.servlet.ServletContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Path("/app")
@Singleton
@Component
public class AppResource extends BaseResource {

    @Autowired
    AppService appService;
 
    @Context
    private ServletContext context;


    public AppResource() {
    }


    @GET
    @Path("/hello")
    public String hello() {
        return "hello" ;
    }

    
    @GET
    @Path("/sessionUrl")
    public String sessionUrl() {
        String url = getSsoSessionUrl();
        // One value is used for both limits below, so connecting may take up to 25 seconds, and
        // each read may block up to 25 seconds.
        int timeoutMillis = 25000;
        // Returned unchanged whenever the fetch fails, because the catch below does not rethrow.
        String sessionInfo = "N/A";

        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setReadTimeout(timeoutMillis);
            connection.setConnectTimeout(timeoutMillis);
            // try-with-resources closes the stream even when reading throws part way through.
            try (InputStream inputStream = connection.getInputStream()) {
                sessionInfo = CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8));
            }
        }
        catch (Exception e) {
            // Logs without throwing, so the caller receives "N/A" rather than an error response.
            CatalystRuntimeException.logDontThrow("Bad SSO URL: " + url, e );
        }
        return sessionInfo;

     }

    String getSsoSessionUrl() {

        Properties properties = appService.getShrineSPProperties();
        String hostUrl = properties.getProperty(Statics.SP_HOST);
        String hostProtocol = properties.getProperty(Statics.SP_HOST_PROTOCOL);
        String hostPort = properties.getProperty(Statics.SP_HOST_PORT);
        hostPort = hostPort == null ? "" : ":" + hostPort;
        String ssoSessionUrl = properties.getProperty(Statics.SSO_SESSION_URL);
        // The session path is appended straight after host and port, so it has to begin with a
        // slash for the URL to be well formed.
        return hostProtocol + "://" + hostUrl + hostPort + ssoSessionUrl;
    }

    @GET
    @Path("/sessionInfo")
    public String sessionInfo() {
        // Passes the request injected for this call into the base-class dump.
        return getSessionInfo(request);
    }
}
