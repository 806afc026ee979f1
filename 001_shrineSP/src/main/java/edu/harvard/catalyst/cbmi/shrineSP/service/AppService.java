package edu.harvard.catalyst.cbmi.shrineSP.service;

import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class AppService {
    protected static final Logger LOG = LogManager.getLogger(AppService.class);
    private Properties shrineSPProperties;
    private InputStream inputStream = null;

    /**
     * Loads the properties on the first call and returns the same instance after that.
     */
    public Properties getShrineSPProperties () {
        if (shrineSPProperties == null) {
            shrineSPProperties = Util.getProperties(Statics.SP_PROPERTIES, this.getClass());
        }
        return shrineSPProperties;
    }

    /**
     * Reading the status code sends the request. Both connect and read wait at most 25000 ms. The
     * opened stream, the error stream for a 4xx or 5xx code, is kept in a field.
     */
    int attemptUrlConnection (HttpURLConnection connection, String url) throws IOException {
        int TIME_OUT = 25000;
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setReadTimeout(TIME_OUT);
        connection.setConnectTimeout(TIME_OUT);
        inputStream = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getInputStream() : connection.getErrorStream();

        return connection.getResponseCode();
    }
}
