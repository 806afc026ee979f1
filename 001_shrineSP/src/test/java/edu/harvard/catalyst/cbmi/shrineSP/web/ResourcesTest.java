/*
 * Drives the four JAX-RS resources by plain method calls, not HTTP, inside the full Spring
 * context. DB_CLOSE_DELAY=-1 keeps the H2 database alive between connections. Rows one test
 * creates therefore stay visible to the other tests, which share the cached context, so each test
 * uses its own ssoIds and sponsors. Delegates go in as JSON strings built by delegate, and answers
 * come back as JSON strings that are checked by substring and by position.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;

import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.core.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The resources as the app's own applicationContext.xml joins them, over an in-memory database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"/applicationContext.xml"})
@TestPropertySource(properties = "shrineSP.db.url=jdbc:h2:mem:shrineSP;DB_CLOSE_DELAY=-1")
public class ResourcesTest {

    @Autowired AppResource appResource;
    @Autowired DelegateResource delegateResource;
    @Autowired MetadataResource metadataResource;
    @Autowired ServeResource serveResource;

    // Fills every entity field. firstName is "F" plus the ssoId and email is the ssoId at x.org,
    // so delegate("ca", false, "s2") gives firstName "Fca", which the asserts look for.
    private static String delegate(String ssoId, boolean active, String sponsorSsoId) {
        return "{\"ssoId\":\"" + ssoId + "\",\"firstName\":\"F" + ssoId + "\",\"lastName\":\"L\",\"email\":\"" + ssoId
                + "@x.org\",\"institution\":\"HMS\",\"active\":" + active + ",\"sponsorSsoId\":\"" + sponsorSsoId
                + "\",\"sponsorFirstName\":\"S\",\"sponsorLastName\":\"P\"}";
    }

    @Test
    public void helloAndSessionInfo() {
        assertEquals("hello", appResource.hello());
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("uid", "jdoe");
        request.setAttribute("Shib-Identity-Provider", "https://idp.example.org");
        request.getSession().setAttribute("session_info", "{}");
        // The request must be set before sessionInfo, which reads the uid header, the
        // Shib-Identity-Provider attribute and the session_info session attribute, as the asserts
        // below show.
        appResource.setRequest(request);
        String info = appResource.sessionInfo();
        assertTrue(info, info.contains("shibIdProvider=====\nhttps://idp.example.org"));
        assertTrue(info, info.contains("====uid --> jdoe"));
        assertTrue(info, info.contains("====session_info --> {}"));
    }

    @Test
    public void createListAndFindDelegates() {
        assertEquals("OK", delegateResource.createDelegate(delegate("cb", true, "s2")));
        assertEquals("OK", delegateResource.createDelegate(delegate("ca", false, "s2")));
        assertEquals("OK", delegateResource.createDelegate(delegate("cz", true, "s1")));

        String list = delegateResource.getAll();
        // Only the relative order of the three is checked: cz, then ca, then cb. That is neither
        // insertion order (cb, ca, cz) nor ssoId order (ca, cb, cz). Presence of all three follows
        // from z >= 0 and the chain z < a < b.
        int z = list.indexOf("\"cz\""), a = list.indexOf("\"ca\""), b = list.indexOf("\"cb\"");
        assertTrue(list, z >= 0 && z < a && a < b);

        String found = delegateResource.findBySsoId("ca");
        assertTrue(found, found.startsWith("{\"ssoId\":\"ca\",\"firstName\":\"Fca\"") && found.contains("\"active\":false"));
        // An unknown sponsor gives an empty delegateDtoList, not an error, unlike findBySsoId of
        // an unknown ssoId, which throws.
        assertEquals("{\"delegateDtoList\":[]}", delegateResource.findBySponsorSsoId("nobody"));
        String bySponsor = delegateResource.findBySponsorSsoId("s2");
        assertTrue(bySponsor, bySponsor.contains("\"ca\"") && bySponsor.contains("\"cb\"") && !bySponsor.contains("\"cz\""));
    }

    @Test
    public void activateAndDeactivate() {
        delegateResource.createDelegate(delegate("act", false, "s3"));
        // isActive answers the flag as text; for an unknown ssoId it returns the string "null",
        // not an exception.
        assertEquals("false", delegateResource.isActive("act"));
        assertEquals("activated", delegateResource.activate("act"));
        assertEquals("true", delegateResource.isActive("act"));
        assertEquals("deactivated", delegateResource.deactivate("act"));
        assertEquals("false", delegateResource.isActive("act"));
        assertEquals("null", delegateResource.isActive("unknown"));
    }

    @Test
    public void updateChangesActiveAndSponsorOnly() {
        delegateResource.createDelegate(delegate("upd", true, "s4"));
        // Same ssoId, with active, sponsor and first name all changed. The asserts show that
        // update takes only active and sponsorSsoId and keeps the stored first name Fupd.
        String changed = delegate("upd", false, "s5").replace("\"Fupd\"", "\"Other\"");
        assertEquals("OK", delegateResource.updateDelegate(changed));
        String found = delegateResource.findBySsoId("upd");
        assertTrue(found, found.contains("\"active\":false") && found.contains("\"sponsorSsoId\":\"s5\""));
        assertTrue(found, found.contains("\"firstName\":\"Fupd\""));
    }

    @Test
    public void unknownDelegateFailsThroughCatalystRuntimeException() {
        // A lookup or an update of a missing ssoId lets CatalystRuntimeException out of the
        // resource instead of returning an error string.
        assertThrows(CatalystRuntimeException.class, () -> delegateResource.findBySsoId("ghost"));
        assertThrows(CatalystRuntimeException.class, () -> delegateResource.updateDelegate(delegate("ghost", true, "s1")));
    }

    @Test
    public void spMetadataFromSettings() {
        String xml = metadataResource.getSpMetadata();
        // The expected entityID and Location are the settings on the test classpath. MII is how a
        // base64 DER certificate begins, and no ----- may remain once the PEM armour lines are
        // stripped.
        assertTrue(xml, xml.contains("entityID=\"http://localhost:8080/shibboleth\""));
        assertTrue(xml, xml.contains("<ds:X509Certificate>MII"));
        assertTrue(xml, xml.contains("Location=\"http://localhost:8080/Shibboleth.sso/SAML2/POST\""));
        assertFalse(xml, xml.contains("-----"));
    }

    @Test
    public void serveResourceFile() throws IOException {
        // The first argument picks the type. "plain" yields a String entity with text/plain; "png"
        // yields an InputStream entity with image/png, whose first four bytes are checked against
        // the PNG signature.
        Response response = serveResource.serveFile("plain", "hello.txt");
        assertEquals("served text\n", response.getEntity());
        assertEquals("text/plain", response.getHeaderString("content-type"));

        Response image = serveResource.serveFile("png", "dot.png");
        assertEquals("image/png", image.getHeaderString("content-type"));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, ((InputStream) image.getEntity()).readNBytes(4));
    }
}
