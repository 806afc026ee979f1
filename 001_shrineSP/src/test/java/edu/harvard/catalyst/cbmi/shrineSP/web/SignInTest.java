/*
 * Runs sign-in through the full Spring context. consume stores the user's session info and
 * redirects, userInfo adds titles looked up from the authorization directory, and the SSO session
 * URL is assembled from properties and fetched. Before each test, authorizationUrl on the
 * authorization service is aimed at the test resources' /authz/ folder followed by DDDD. Later
 * tests reuse session state: consume runs first, and userInfo then reads the same session through
 * a second request.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;
import edu.harvard.catalyst.cbmi.shrineSP.service.AppService;
import edu.harvard.catalyst.cbmi.shrineSP.service.AuthorizationService;
import edu.harvard.catalyst.cbmi.shrineSP.service.AuthzProviderUrlImpl;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The sign-in jobs as the app joins them, with authorizationUrl pointed at a file: template over
 * test data instead of the directory.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"/applicationContext.xml"})
@TestPropertySource(properties = "shrineSP.db.url=jdbc:h2:mem:shrineSP;DB_CLOSE_DELAY=-1")
public class SignInTest {

    @Autowired AuthenticationResource authenticationResource;
    @Autowired AuthorizationResource authorizationResource;
    @Autowired AuthorizationService authorizationService;
    @Autowired AppResource appResource;
    @Autowired AppService appService;

    @Before
    public void pointAuthorizationUrlAtTestData() {
        // getField hands back the bean's own Properties object, so setting a key on it changes
        // what the service sees on every later call in this context.
        Properties properties = (Properties) ReflectionTestUtils.getField(authorizationService, "properties");
        // getResource("/authz/") gives the URL of the test resources folder, ending in a slash,
        // and DDDD is appended to it as it stands.
        properties.setProperty("authorizationUrl", getClass().getResource("/authz/").toString() + "DDDD");
    }

    /** A request as the SSO provider leaves it: identity headers, and attributes of the same names. */
    private static MockHttpServletRequest signedIn(String uid, String email, MockHttpSession session) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        request.addHeader("uid", uid);
        request.addHeader("email", email);
        request.setAttribute("uid", uid);
        request.setAttribute("email", email);
        return request;
    }

    // Puts a fresh response into the resource's response field, which is reachable from this
    // package, and passes the request through setRequest. It then calls consume with "target" and
    // the given return URL, and hands back the response for its status and redirect.
    private MockHttpServletResponse consume(MockHttpServletRequest request, String theReturn) {
        MockHttpServletResponse response = new MockHttpServletResponse();
        authenticationResource.setRequest(request);
        authenticationResource.response = response;
        authenticationResource.consume("target", theReturn);
        return response;
    }

    @Test
    public void consumeStoresSessionInfoAndRedirectsToLocalReturn() {
        MockHttpSession session = new MockHttpSession();
        // A mixed-case uid and email are stored lower-cased in session_info, with email ahead of
        // remote_user.
        MockHttpServletResponse response = consume(signedIn("JDoe", "JDoe@Example.org", session), "/app/hello");
        assertEquals(302, response.getStatus());
        assertEquals("/app/hello", response.getRedirectedUrl());
        assertEquals("{\"email\":\"jdoe@example.org\",\"remote_user\":\"jdoe\"}", session.getAttribute("session_info"));
    }

    @Test
    public void consumeRejectsForeignReturn() {
        // A return URL naming another host gets 400 and no redirect, so only local paths such as
        // /app/hello are followed.
        MockHttpServletResponse response = consume(signedIn("jdoe", "j@x.org", new MockHttpSession()), "http://elsewhere.example/");
        assertEquals(400, response.getStatus());
        assertNull(response.getRedirectedUrl());
        // no host to Java, but a browser reads a host after the leading slashes
        assertEquals(400, consume(signedIn("jdoe", "j@x.org", new MockHttpSession()), "///elsewhere.example/").getStatus());
    }

    @Test
    public void userInfoHasTitlesFromTheDirectory() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // consume must come first so that the shared session holds session_info; userInfo then
        // reads it through a new request on the same session.
        consume(signedIn("JDoe", "JDoe@Example.org", session), "/");
        authorizationResource.setRequest(signedIn("JDoe", "JDoe@Example.org", session));
        // The titles come from the test directory data for jdoe, in the order given there, and
        // follow the session fields.
        assertEquals("{\"email\":\"jdoe@example.org\",\"remote_user\":\"jdoe\",\"titles\":[\"Professor of Medicine\",\"Dean\"]}",
                authorizationResource.userInfo());
    }

    @Test
    public void userInfoOfUserTheDirectoryLacksHasNoTitles() throws Exception {
        MockHttpSession session = new MockHttpSession();
        consume(signedIn("nobody", "n@x.org", session), "/");
        authorizationResource.setRequest(signedIn("nobody", "n@x.org", session));
        // A user missing from the directory still gets the session fields, and the titles key is
        // left out entirely rather than given as empty.
        assertEquals("{\"email\":\"n@x.org\",\"remote_user\":\"nobody\"}", authorizationResource.userInfo());
    }

    @Test
    public void sessionUrlFetchesTheSessionPage() {
        Properties properties = appService.getShrineSPProperties();
        properties.setProperty("spHostProtocol", "https");
        properties.setProperty("spHost", "sp.example.org");
        properties.setProperty("spHostPort", "8443");
        properties.setProperty("ssoSessionUrl", "/Shibboleth.sso/Session");
        assertEquals("https://sp.example.org:8443/Shibboleth.sso/Session", appResource.getSsoSessionUrl());

        // With no port, file as the protocol and an empty host, the URL points at the local test
        // file, so sessionUrl returns its text. A path that cannot be read gives N/A.
        properties.remove("spHostPort");
        properties.setProperty("spHostProtocol", "file");
        properties.setProperty("spHost", "");
        properties.setProperty("ssoSessionUrl", new File("src/test/resources/sso/session.txt").getAbsolutePath());
        assertEquals("SSO session page\n", appResource.sessionUrl());
        properties.setProperty("ssoSessionUrl", "/absent");
        assertEquals("N/A", appResource.sessionUrl());
    }

    @Test
    public void noAuthorizationSchemeLeavesTheDtoUnchanged() {
        // Built with new, outside Spring, with authorizationScheme removed. updateSessionInfo then
        // leaves remoteUser and titles as they were, although the request names another user.
        AuthorizationService service = new AuthorizationService();
        ((Properties) ReflectionTestUtils.getField(service, "properties")).remove("authorizationScheme");
        SessionInfoDto dto = new SessionInfoDto();
        dto.setRemoteUser("jdoe");
        service.updateSessionInfo(dto, signedIn("other", "o@x.org", new MockHttpSession()));
        assertEquals("jdoe", dto.getRemoteUser());
        assertNull(dto.getTitles());
    }

    @Test
    public void titleRegexReducesEachMatchToItsFirstGroup() {
        // Each match of titleRegex is reduced to its first group, in match order, so
        // <t>Dean</t>;<t>Chair</t> gives Dean, then Chair.
        Properties properties = new Properties();
        properties.setProperty("titleRegex", "<t>(\\w+)</t>");
        assertEquals(Arrays.asList("Dean", "Chair"),
                new AuthzProviderUrlImpl().extractTitles("<t>Dean</t>;<t>Chair</t>", properties));
    }
}
