/*
 * Serves the service provider metadata XML at /util/sp-metadata. It fetches the XML from
 * MetadataService, logs it and returns it. Any exception is replaced by a plain error message,
 * which is logged without its cause.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import edu.harvard.catalyst.cbmi.shrineSP.service.MetadataService;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Path("/util")
@Singleton
@Component
public class MetadataResource extends BaseResource {

    @Autowired
    private MetadataService metadataService;



    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("/sp-metadata")
    public String getSpMetadata() {
        LOG.info("Providing SP metadata:");
        try {
            String metadata = metadataService.getMetadata();
            LOG.info(metadata);
            return metadata;
        } catch(Exception e) {
            LOG.error("An error occurred. Could not provide metadata.");
            return "An error occurred. Please contact Catalyst Informatics";
        }
    }
}
