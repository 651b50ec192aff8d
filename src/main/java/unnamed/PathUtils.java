package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers after Kotlin's kotlin.io file extensions. I/O failures are rethrown as they are,
 * without being declared.
 */
public abstract class PathUtils {
    /**
     * Deletes the file, or the directory with everything below it (symbolic links are removed,
     * not followed). Tells whether all of it is gone; a failure does not stop the rest.
     */
    public static boolean deleteRecursively(File file) {
        boolean deletedAll = true;
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deletedAll = deleteRecursively(child) && deletedAll;
            }
        }
        return (file.delete() || !file.exists()) && deletedAll;
    }

    /**
     * The path of file relative to base, for example "docs/a.txt" for base/docs/a.txt.
     */
    public static String relativePath(File file, File base) {
        return base.toPath().normalize().relativize(file.toPath().normalize()).toString();
    }

    /**
     * Copies source to a target that must not exist yet, creating its parent folders first.
     */
    public static void copyFile(File source, File target) {
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(source.toPath(), target.toPath());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Appends text to the file as UTF-8, creating the file when it is missing.
     */
    public static void appendText(File file, String text) {
        try (FileOutputStream output = new FileOutputStream(file, true)) {
            output.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
