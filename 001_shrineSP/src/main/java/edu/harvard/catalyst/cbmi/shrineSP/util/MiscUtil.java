package edu.harvard.catalyst.cbmi.shrineSP.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MiscUtil {

    /**
     * The whole stack trace, causes included, as printStackTrace would print it.
     */
    public static String throwableToStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
