/*
 * Fetches a user's details from a configured HTTP endpoint and turns them into session data.
 * updateSessionInfo puts the session's remote user into the URL template, reads the whole response
 * as UTF-8 text, replaces the id and email with lower-cased request attributes, and stores the
 * titles pulled out by the configured regex. The URL template and the regex are cached in fields
 * on first use.
 */
package edu.harvard.catalyst.cbmi.shrineSP.service;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;
import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;
import edu.harvard.catalyst.cbmi.shrineSP.util.Util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class AuthzProviderUrlImpl implements AuthzProvider {

    private String titleRegex = null;
    private String authorizationUrl = null;

    public String getAuthUserDetails (String id, Properties properties) {
        String url = get3rdPartyDetailsUrl(id, properties);
        return getThirdPartyUserDetailsViaUrl(url);
    }

    String getThirdPartyUserDetailsViaUrl (String url) {
        String result = null;
        // Connect and read each wait at most 25000 ms; any failure, including an HTTP error
        // status, goes to logAndThrow together with the URL.
        int TIME_OUT = 25000;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            InputStream inputStream = connection.getInputStream();
            try (Reader reader = new InputStreamReader(inputStream, Charsets.UTF_8)) {
                result = CharStreams.toString(reader);
            }
        } catch (Exception e) {
            CatalystRuntimeException.logAndThrow("Bad Authorization URL: " + url, e);
        }
        return result;
    }

    // the configured template holds "DDDD" where the user key goes
    public String get3rdPartyDetailsUrl(String key, Properties properties) {
        String url = getAuthorizationUrlTemplate(properties);
        // Example: key "a b" encodes to "a+b" and then becomes "a%20b"; a literal "+" in the key
        // is already "%2B", so the replace leaves it alone.
        url = url.replace(Statics.ID_PLACEHOLDER, encodeUrlComponent(key));
        return url;
    }

    private static String encodeUrlComponent(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAuthorizationUrlTemplate (Properties properties) {
        // The first non-null value is kept; if the property is absent, null is returned and
        // get3rdPartyDetailsUrl fails when it calls replace on it.
        if (authorizationUrl == null) {
            authorizationUrl = properties.getProperty(Statics.AUTHORIZATION_URL);
        }
        return authorizationUrl;
    }

    public List<String> extractTitles(String details, Properties properties) {
        List<String> matchList = new ArrayList<>();
        // The regex must contain a capture group, because each whole match is run through
        // replaceAll with "$1": for regex title=(\w+) and details "title=Dean title=Chair" the
        // result is [Dean, Chair].
        if (titleRegex == null) {
            titleRegex = properties.getProperty(Statics.TITLE_REGEX);
        }
            Pattern pattern = Pattern.compile(titleRegex);
            Matcher matcher = pattern.matcher(details);

            while (matcher.find()) {
                matchList.add(matcher.group());
            }

        // reduce each match to its first capture group
        return matchList.stream()
                .map(m -> m.replaceAll(titleRegex, "$1"))
                .collect(Collectors.toList());
    }
    @Override
    public void updateSessionInfo(SessionInfoDto sessionInfo, HttpServletRequest request, Properties properties) {
        try {
            String userId = sessionInfo.getRemoteUser ();
            String details = getAuthUserDetails (userId, properties);

            String idAttributeIdentifier = properties.getProperty(Statics.AUTHZ_ID_IDENTIFIER);
            String emailAttributeIdentifier = properties.getProperty(Statics.AUTHZ_EMAIL_IDENTIFIER);

            // The id and email come from request attributes, not the headers read at
            // authentication, and they overwrite the id the lookup was made with.
            String id = (String)request.getAttribute(idAttributeIdentifier);
            String email = (String)request.getAttribute(emailAttributeIdentifier);
            id = Util.safeLower (id);
            email = Util.safeLower (email);
            sessionInfo.setRemoteUser (id.toLowerCase ());
            sessionInfo.setEmail (email.toLowerCase ());

            List<String> titles = extractTitles (details, properties);
            sessionInfo.setTitles(titles);
        } catch (Exception e) {
            // Any failure is only printed, so the session info may keep earlier values or be
            // partly updated.
            e.printStackTrace();
        }
    }

}
