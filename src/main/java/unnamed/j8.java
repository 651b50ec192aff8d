/*
 * Builds an IOException message from a source file, an optional arrow to a target file and an
 * optional detail. For example, source a.txt, target b.txt and message "exists" give "a.txt ->
 * b.txt: exists".
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Signals a problem with a file, optionally involving a second file.
 */
public class j8 extends IOException {

    public j8(File sourceFile, File targetFile, String message) {
        super(buildMessage(sourceFile, targetFile, message));
    }

    private static String buildMessage(File sourceFile, File targetFile, String message) {
        // A null source file throws NullPointerException here, before the superclass constructor
        // runs.
        sourceFile.getClass();
        StringBuilder sb = new StringBuilder(sourceFile.toString());
        if (targetFile != null) {
            sb.append(" -> " + targetFile);
        }
        if (message != null) {
            sb.append(": ".concat(message));
        }
        return sb.toString();
    }
}
