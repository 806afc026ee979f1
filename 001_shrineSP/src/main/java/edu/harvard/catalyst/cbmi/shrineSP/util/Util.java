/*
 * Shared helpers for loading properties files from the classpath and for keeping a SessionInfoDto
 * in the HTTP session as a JSON string under one attribute, written by infoDtoToSession and read
 * back by sessionInfoToDto.
 */
package edu.harvard.catalyst.cbmi.shrineSP.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpSession;

public class Util  {
    /**
     * One Gson instance serves both directions, so stored JSON is read back with the same settings
     * it was written with.
     */
    static final GsonBuilder builder = new GsonBuilder();
    static final Gson gson = builder.create();

    public static Properties getProperties (String name, Class aClass) {
        Properties properties = new Properties();
        try (InputStream propsFile = FilesHelper.getResourceFileAsStream(name, aClass)) {
            properties.load(propsFile);
        } catch (IOException ioe) {
            CatalystRuntimeException.logAndThrow("Could not read properties file: " + name, ioe);
        }
        return properties;
    }

    public static void infoDtoToSession (SessionInfoDto sessionInfoDto, HttpSession session) {
        // A null DTO leaves any earlier session value in place.
        if (sessionInfoDto != null) {
            String json = gson.toJson(sessionInfoDto);
            session.setAttribute(Statics.SESSION_INFO, json);
        }
    }

    public static SessionInfoDto sessionInfoToDto (HttpSession session) {
        SessionInfoDto sessionInfoDto = null;
        String json = (String)session.getAttribute(Statics.SESSION_INFO);
        // No attribute yet means null, not an empty DTO.
        if (json != null) {
            sessionInfoDto = gson.fromJson(json, SessionInfoDto.class);
        }
        return sessionInfoDto;
    }

    public static String safeLower (String input) {
        // Example: "JDoe" gives "jdoe", and null gives "".
        return (input == null) ? "" : input.toLowerCase ();
    }
}
