/*
 * Shared base for the JAX-RS resources in this package. It holds the request and response injected
 * by the container, a logger, and a Gson instance that writes and reads dates as epoch
 * milliseconds; subclasses use this Gson to build their JSON responses. It also has small
 * accessors for request fields. getSessionInfo builds a plain-text dump with three named SSO
 * attributes, every request attribute, every header and every session attribute, for logging and
 * diagnostic endpoints.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.test.context.ContextConfiguration;

/**
 * Default response type for every subclass; a method can override it, as the metadata endpoint
 * does with XML.
 */
@Produces(MediaType.TEXT_PLAIN)
@ContextConfiguration(locations={"/applicationContext.xml"})
public class BaseResource {
    protected static final Logger LOG = LogManager.getLogger(BaseResource.class);

    // Marker for fields, kept at runtime so that reflection can see it.
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Exclude {}

    // Built once in the constructor; since the subclasses are singletons, each resource shares one
    // instance across requests.
    protected final Gson gson;

    // Per-request objects supplied by the container through @Context.
    @Context
    protected HttpServletRequest request;

    @Context
    protected HttpServletResponse response;

    // Static and public, so one value is shared by every resource instance and every thread.
    public static HttpSession httpSession;

    // Injection points
    void setRequest(HttpServletRequest theRequest) {
        request = theRequest;
    }

    public BaseResource() {
        //GSON - customize the serialization/deserialization
        GsonBuilder builder = new GsonBuilder();

        // Dates are written and read as epoch milliseconds
        builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>()  {
            @Override
            public JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context) {
                return new JsonPrimitive(date.getTime());
            }
        });

        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // Input that is not a JSON primitive, such as an object, makes getAsJsonPrimitive
                // throw.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });

        gson = builder.create();
    }

    protected String getRemoteHost() {
        return request.getRemoteHost();
    }
    
    protected String getServerName() {
        return request.getServerName();
    }

    protected int getServerPort() {
        return request.getServerPort();
    }

    protected String getContextPath() {
        return request.getContextPath();
    }

    // The parameter shadows the field of the same name; callers here pass that field.
    protected String getSessionInfo(HttpServletRequest request) {
        String result = "";

        // A missing attribute shows up as the text "null" through string concatenation rather than
        // failing.
        String shibIdProvider = (String) request.getAttribute("Shib-Identity-Provider");
        result += "\n\n===============shibIdProvider=====\n" + shibIdProvider;

        String email = (String) request.getAttribute("Email");
        result += "\n\n===============UC Email=====\n" + email;

        String email2 = (String) request.getAttribute("email");
        result += "\n\n===============LC email=====\n" + email2;

        // Collections.list copies the enumeration into a list so that it can be streamed.
        List<String> servletRequestAttributeNamesList = Collections.list(request.getAttributeNames());
        List<String> attributeOutputs = Lists.newArrayList();
        servletRequestAttributeNamesList
                .stream()
                .forEach(n -> {
                    // Each entry ends with its own newline, so joining with "" below still gives
                    // one line per attribute.
                    attributeOutputs.add("====" + n + " --> "+ request.getAttribute(n).toString() + "\n");
                });
        String requestAttributes = String.join("", attributeOutputs);
        result += "\n\n===============servletRequest Attributes=====\n" + requestAttributes;

        List<String> servletRequestHeaderNamesList = Collections.list(request.getHeaderNames());
        List<String>headerOutputs = Lists.newArrayList();
        servletRequestHeaderNamesList
                .stream()
                .forEach(n -> {
                    headerOutputs.add("====" + n + " --> "+ request.getHeader(n) + "\n");
                });

        String requestHeaders = String.join("", headerOutputs);
        result += "\n\n===============servletRequest Headers=====\n" + requestHeaders;

        // getSession() creates a session when there is none, so calling this dump can start a
        // session.
        HttpSession session = request.getSession();
        List<String>servletRequestSessionAttributeNamesList = Collections.list(request.getSession().getAttributeNames());
        List<String>sessionAttributeOutputs = Lists.newArrayList();
        servletRequestSessionAttributeNamesList
                .stream()
                .forEach(n -> {
                    sessionAttributeOutputs.add("====" + n + " --> "+ session.getAttribute(n).toString() + "\n");
                });

        // Joined with "\n" although every entry already ends in a newline, so session entries are
        // separated by blank lines, unlike attributes and headers.
        String requestSessionAttributes = String.join("\n", sessionAttributeOutputs);
        result += "\n\n===============servletRequest Session Attributes=====\n" + requestSessionAttributes;
        return result;
    }



}
