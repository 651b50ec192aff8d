/*
 * Wraps a non-null origin and offers byte, text, stream, reader and writer helpers that all
 * resolve through getPath. In this base class getPath throws UnsupportedOperationException, so the
 * helpers only work in subclasses that override it to map their origin to a Path. Most helpers
 * rethrow checked I/O errors undeclared, while readText and openOutputStream declare IOException.
 * get exposes the origin, and toString shows the class name and the origin.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Objects;

public abstract class LocationBase extends BaseSource {

  public LocationBase(Object origin) {
    // Requiring a non-null origin lets toString and the getPath error message call methods on it
    // without checks.
    Objects.requireNonNull(origin, "origin");
    this.origin = origin;
  }

  public byte[] readBytes() {
    try {
      return Files.readAllBytes(getPath());
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public CharSequence readText(Charset charset) throws IOException {
    // Decodes the whole file in memory through readBytes.
    return new String(readBytes(), charset);
  }

  public InputStream openInputStream(OpenOption... options) {
    try {
      return Files.newInputStream(getPath(), options);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public OutputStream openOutputStream(OpenOption... options) throws IOException {
    return Files.newOutputStream(getPath(), options);
  }

  public Reader openReader(Charset charset) {
    try {
      return Files.newBufferedReader(getPath(), charset);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public Writer openWriter(Charset charset, OpenOption... options) {
    try {
      return Files.newBufferedWriter(getPath(), charset, options);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  @Override
  public final Object get() {
    return origin;
  }

  public Path getPath() {
    // The message names the concrete subclass, the origin's type and its value, which shows which
    // subclass has no path mapping.
    throw new UnsupportedOperationException(String.format("%s#getPath() for %s origin %s", getClass().getSimpleName(), origin.getClass().getSimpleName(), origin));
  }

  @Override
  public final String toString() {
    return getClass().getSimpleName() + "[" + origin.toString() + "]";
  }

  public final Object origin;

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
