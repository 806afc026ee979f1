/*
 * Serves files from the classpath, addressed by folder and file name, with a content type derived
 * from the folder. Images are sent as a raw stream; all other files are sent as text.
 */
package edu.harvard.catalyst.cbmi.shrineSP.web;

import edu.harvard.catalyst.cbmi.shrineSP.util.FilesHelper;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import org.springframework.stereotype.Component;

@Path("/serve")
@Singleton
@Component
public class ServeResource extends BaseResource {

    // serves resource files (js, css, images) by folder and file name
    @GET
    @Path("{folder}/{fileName}")
    public Response serveFile(@PathParam("folder") String folder, @PathParam("fileName") String fileName) {
        // The two path segments are joined into a resource name relative to this class.
        String fullName = folder + "/" + fileName ;
        String fileAsString = FilesHelper.getResourceFileAsString(fullName, ServeResource.class);
        // The file is always read as a string first, even for images, because its length is logged
        // here.
        LOG.info(">>>>>> Serving " + fileAsString.length() + " bytes for: " + fullName);
        String contentType = folderToContentType(folder);
        // Images go out as a byte stream so that their binary content is not altered by conversion
        // to text.
        Object entity = contentType.startsWith("image/") ? FilesHelper.getResourceFileAsStream(fullName, ServeResource.class) : fileAsString;
        return Response.ok(entity).header("content-type", contentType).build();
    }

    /**
     * Example: "css" gives text/css, "png" gives image/png, "javascript_lib" gives
     * text/javascript, and any other folder such as "html" falls through to text/html.
     */
    String folderToContentType(String folder) {
        String contentType = "text/" + folder;
        if (folder.equals("png")) {
            contentType = "image/png" ;
        } else if (folder.equals("javascript_lib")) {
            contentType = "text/javascript";
        }
        return contentType;
    }
}
