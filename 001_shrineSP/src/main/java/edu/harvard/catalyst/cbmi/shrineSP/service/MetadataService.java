/*
 * On each call, reads the SP properties through Util.getProperties, loads the PEM file named by
 * certificateName as text, cuts it down to its base64 body, and splices the entity id, that
 * certificate and the ACS URL into a fixed SAML EntityDescriptor string.
 */
package edu.harvard.catalyst.cbmi.shrineSP.service;

import edu.harvard.catalyst.cbmi.shrineSP.core.Statics;
import edu.harvard.catalyst.cbmi.shrineSP.util.FilesHelper;
import edu.harvard.catalyst.cbmi.shrineSP.util.Util;

import java.util.Properties;

import org.springframework.stereotype.Component;

/**
 * Builds this service provider's SAML 2.0 metadata from the entityId, certificateName and acsUrl
 * settings.
 */
@Component
public class MetadataService {

    public String getMetadata() {
        Properties properties = Util.getProperties(Statics.SP_PROPERTIES, this.getClass());
        String entityId = properties.getProperty(Statics.ENTITY_ID_PROP);
        String acsUrl = properties.getProperty(Statics.ACS_URL_PROP);
        String pem = FilesHelper.getResourceFileAsString(properties.getProperty(Statics.CERTIFICATE_NAME_PROP), this.getClass());
        // the base64 body of the PEM file, without its BEGIN and END lines
        String certificate = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        // One signing KeyDescriptor holds the bare base64 certificate, and one
        // AssertionConsumerService uses the HTTP-POST binding at index 1, pointed at acsUrl.
        // ResourcesTest.spMetadataFromSettings checks the entityID, the start of the certificate,
        // the Location, and that no ----- is left.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" entityID=\"" + entityId + "\">\n"
                + "  <md:SPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">\n"
                + "    <md:KeyDescriptor use=\"signing\">\n"
                + "      <ds:KeyInfo><ds:X509Data><ds:X509Certificate>" + certificate + "</ds:X509Certificate></ds:X509Data></ds:KeyInfo>\n"
                + "    </md:KeyDescriptor>\n"
                + "    <md:AssertionConsumerService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST\" Location=\"" + acsUrl + "\" index=\"1\"/>\n"
                + "  </md:SPSSODescriptor>\n"
                + "</md:EntityDescriptor>\n";
    }
}
