/*
 * Adapts a wrapped Reader, held as origin, to the AbstractSource byte, text, stream and reader
 * views. toBytes encodes the copied characters with the platform default charset, toCharSequence
 * copies them into a string builder, openInputStream wraps the Reader in an encoding stream, and
 * openReader returns the Reader itself. All four use the same Reader, so reading through one view
 * advances it for the others.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.OpenOption;

public final class ReaderSource extends AbstractSource {
    @Override
    public final byte[] toBytes() {
        try {
            Reader reader = (Reader) this.origin;
            // The bytes use Charset.defaultCharset(), whatever encoding the characters first came
            // from.
            Charset charset = Charset.defaultCharset();
            byte[] emptyBytes = IoUtils.EMPTY_BYTES;
            ByteArrayOutput sink = new ByteArrayOutput();
            int marker = CharsetRegistry.defaultIndex;
            Charset outputCharset = charset == null ? Charset.defaultCharset() : charset;
            OutputStreamWriter writer = new OutputStreamWriter(sink, outputCharset);
            IoUtils.copyChars(reader, writer);
            // Flushing pushes characters still buffered in the writer's encoder into sink before
            // its bytes are taken.
            writer.flush();
            return sink.toByteArray();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final CharSequence toCharSequence(Charset charset) throws IOException {
        // The charset argument is not used: the Reader already yields characters, and they are
        // copied as they are.
        Reader reader = (Reader) this.origin;
        byte[] emptyBytes = IoUtils.EMPTY_BYTES;
        BuilderWriter writer = new BuilderWriter();
        IoUtils.copyChars(reader, writer);
        return writer.builder.toString();
    }

    @Override
    public final InputStream openInputStream(OpenOption... options) {
        int bufferSize = ReaderInputStream.DEFAULT_BUFFER_SIZE;
        EncodedReaderFactory builder = new EncodedReaderFactory();
        Charset charset = builder.getCharset();
        int marker = CharsetRegistry.defaultIndex;
        CharsetEncoder encoder = (charset == null ? Charset.defaultCharset() : charset).newEncoder();
        // REPLACE on malformed and unmappable input turns characters that the charset cannot
        // encode into replacement bytes instead of failing the read.
        CodingErrorAction action = CodingErrorAction.REPLACE;
        builder.encoder = encoder.onMalformedInput(action).onUnmappableCharacter(action);
        EncodedReaderFactory configured = (EncodedReaderFactory) builder.setReader((Reader) this.origin);
        configured.applyCharset(Charset.defaultCharset());
        return new ReaderInputStream(configured.getReader(), configured.encoder, configured.getBufferSize());
    }

    @Override
    public final Reader openReader(Charset charset) {
        // Returns the wrapped Reader itself and ignores charset, so closing it closes origin.
        return (Reader) origin;
    }

    public ReaderSource(Object origin) {
        super(origin);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
