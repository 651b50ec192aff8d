package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Base of the stream builders: holds the origin (a reader, writer or char sequence wrapped in a
 * LocationBase), the charset and the buffer size, and get() builds the stream from them. The
 * charset defaults to the platform default and a null charset restores it; the buffer size is
 * 8192.
 */
public abstract class BufferSource extends BaseSource {
    public LocationBase origin;
    public Charset charset = Charset.defaultCharset();
    public int bufferSize = 8192;

    public Charset getCharset() {
        return charset;
    }

    public BufferSource setCharset(Charset charset) {
        this.charset = charset == null ? Charset.defaultCharset() : charset;
        return this;
    }

    /**
     * Goes through setCharset(Charset), so subclasses rebuild their coders for the named charset.
     */
    public BufferSource setCharset(String name) {
        return setCharset(name == null ? null : Charset.forName(name));
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public InputStream getInputStream() {
        return checkOrigin().openInputStream();
    }

    public Reader getReader() {
        return checkOrigin().openReader(getCharset());
    }

    public Writer getWriter() {
        return checkOrigin().openWriter(getCharset());
    }

    public CharSequence getCharSequence() throws IOException {
        return checkOrigin().readText(getCharset());
    }

    public BufferSource setReader(Reader reader) {
        this.origin = new ReaderSource(reader);
        return this;
    }

    public BufferSource setWriter(Writer writer) {
        this.origin = new TextSink(writer);
        return this;
    }

    public BufferSource setCharSequence(CharSequence text) {
        this.origin = new CharSequenceSource(text);
        return this;
    }

    // Every getter needs an origin; building without one is a caller error.
    private LocationBase checkOrigin() {
        if (origin == null) {
            throw new IllegalStateException("origin == null");
        }
        return origin;
    }
}
