package unnamed;

import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public final class TextSink extends LocationBase {

    @Override
    public final OutputStream openOutputStream(OpenOption... options) {
        int bufferSize = DecodingOutputStream.DEFAULT_BUFFER_SIZE;
        var builder = new DecodingOutputStreamBuilder();
        // Bytes written are decoded into characters and forwarded to the wrapped Writer, so target
        // must be a Writer.
        builder.decoder = builder.getCharset().newDecoder();
        DecodingOutputStreamBuilder configured = (DecodingOutputStreamBuilder) builder.setWriter((Writer) this.target);
        configured.useCharset(Charset.defaultCharset());
        return new DecodingOutputStream(configured.getWriter(), configured.decoder, configured.getBufferSize());
    }

    @Override
    public final Writer openWriter(Charset charset, OpenOption... openOptionArr) {
        // The target Writer is returned as it is, so the charset argument has no effect.
        return (Writer) this.target;
    }

    public TextSink(Object obj) {
        super(obj);
    }
}
