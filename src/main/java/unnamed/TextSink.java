/*
 * Adapts a Writer held in origin. openOutputStream wraps it in a WriterOutputStream that decodes
 * the written bytes with the platform default charset, while openWriter returns the Writer itself.
 */
package unnamed;

import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public final class TextSink extends LocationBase {

    @Override
    public final OutputStream openOutputStream(OpenOption... options) {
        int bufferSize = WriterOutputStream.DEFAULT_BUFFER_SIZE;
        var builder = new DecodingWriter();
        builder.decoder = builder.getCharset().newDecoder();
        DecodingWriter configured = (DecodingWriter) builder.setWriter((Writer) this.origin);
        configured.applyCharset(Charset.defaultCharset());
        return new WriterOutputStream(configured.getWriter(), configured.decoder, configured.getBufferSize());
    }

    @Override
    public final Writer openWriter(Charset charset, OpenOption... openOptionArr) {
        // The requested charset and options are not used; the underlying Writer is returned as it
        // is.
        return (Writer) this.origin;
    }

    public TextSink(Object obj) {
        super(obj);
    }
}
