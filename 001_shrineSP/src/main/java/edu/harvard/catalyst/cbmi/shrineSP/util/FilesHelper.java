/*
 * Loads classpath resources through the class loader of a given class, either as a raw stream or
 * decoded as UTF-8 text.
 */
package edu.harvard.catalyst.cbmi.shrineSP.util;

import edu.harvard.catalyst.cbmi.shrineSP.core.CatalystRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FilesHelper {

    public static InputStream getResourceFileAsStream(String fileName, Class aClass) {
        // Returns null when the resource is not found, so callers must check.
        return aClass.getClassLoader().getResourceAsStream(fileName);
    }

    public static String getResourceFileAsString(String fileName, Class aClass) {
        String result = "";

        try (InputStream streamedFile = getResourceFileAsStream(fileName, aClass)) {
            // A missing resource becomes a FileNotFoundException so it goes to logAndThrow with
            // the other read errors.
            if (streamedFile == null) {
                throw new FileNotFoundException(fileName);
            }
            result = readString(streamedFile);
        } catch (IOException ioe) {
            CatalystRuntimeException.logAndThrow("Could not read resource: " + fileName, ioe);
        }
        return result;
     }

    static String readString(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream into = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, ending the loop; all bytes are buffered before
        // decoding, so a multibyte character split across 4096-byte reads stays intact.
        for (int n; 0 < (n = inputStream.read(buf));) {
            into.write(buf, 0, n);
        }
        into.close();
        return new String(into.toByteArray(), "UTF-8");
    }
}
