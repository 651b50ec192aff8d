/*
 * Turns bytes written to an OutputStream into characters for a Writer. Bytes collect in a 128-byte
 * buffer and are decoded into a char buffer of the given size. That char buffer goes to the Writer
 * when it fills, on flush and on close. Bytes of a partly received character wait in the byte
 * buffer until a later write completes them. Without a decoder the platform default charset is
 * used, and for UTF-16 the constructor first checks that the runtime decodes it correctly.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;

public final class WriterOutputStream extends OutputStream {
    public static final int DEFAULT_FLAGS;
    /** Buffer size, in characters, that the stream builders use unless told otherwise. */
    public static final int DEFAULT_BUFFER_SIZE = 8192;
    /**
     * A fixed 128-byte staging area; larger writes pass through it in pieces.
     */
    public final ByteBuffer byteBuffer = ByteBuffer.allocate(128);
    public final Writer writer;
    public final CharsetDecoder decoder;
    public final CharBuffer charBuffer;

    public WriterOutputStream(Writer writer, CharsetDecoder decoder, int bufferSize) {
        // The decoder's charset, or the default one when no decoder is given, decides whether the
        // UTF-16 probe runs.
        Charset charset = (decoder != null ? decoder : Charset.defaultCharset().newDecoder()).charset();
        // Some JDKs decode UTF-16 incorrectly; probe with a known sample first
        if (StandardCharsets.UTF_16.name().equals(charset.name())) {
            byte[] sampleBytes = "v\u00e9s".getBytes(charset);
            CharsetDecoder probeDecoder = charset.newDecoder();
            ByteBuffer probeBytes = ByteBuffer.allocate(16);
            CharBuffer probeChars = CharBuffer.allocate(3);
            int length = sampleBytes.length;
            // Feeds the sample one byte at a time with the same flip, decode and compact cycle
            // that decodeBytes uses, so a decoder that mishandles split input is caught.
            // endOfInput is true only for the last byte.
            for (int index = 0; index < length; index++) {
                probeBytes.put(sampleBytes[index]);
                probeBytes.flip();
                boolean endOfInput = index == length - 1;
                try {
                    probeDecoder.decode(probeBytes, probeChars, endOfInput);
                } catch (IllegalArgumentException iae) {
                    throw new UnsupportedOperationException("UTF-16 requested when running on an IBM JDK with broken UTF-16 support. Please find a JDK that supports UTF-16 if you intend to use UF-16 with WriterOutputStream");
                }
                probeBytes.compact();
            }
            probeChars.rewind();
            // rewind sets position to 0, so toString covers all three decoded slots. Any mismatch
            // with the sample fails construction.
            if (!"v\u00e9s".equals(probeChars.toString())) {
                throw new UnsupportedOperationException("UTF-16 requested when running on an IBM JDK with broken UTF-16 support. Please find a JDK that supports UTF-16 if you intend to use UF-16 with WriterOutputStream");
            }
        }
        this.writer = writer;
        // A null decoder is replaced here as well, matching the charset picked for the probe.
        this.decoder = decoder == null ? Charset.defaultCharset().newDecoder() : decoder;
        // bufferSize counts chars; a negative value makes allocate throw IllegalArgumentException.
        this.charBuffer = CharBuffer.allocate(bufferSize);
    }

    /**
     * Passes decoded chars on to the writer and flushes it. Bytes of an unfinished character stay
     * buffered.
     */
    public void flush() throws IOException {
        this.flushCharBuffer();
        this.writer.flush();
    }

    public final void flushCharBuffer() throws IOException {
        // Writes chars 0..position-1 and moves position back to 0, so the next decode overwrites
        // them.
        if (this.charBuffer.position() > 0) {
            char[] chars = this.charBuffer.array();
            int position = this.charBuffer.position();
            writer.write(chars, 0, position);
            this.charBuffer.rewind();
        }
    }

    public void write(int b) throws IOException {
        // A single byte takes the array path, so it joins the same staging buffer.
        this.write(new byte[]{(byte) b}, 0, 1);
    }

    public void close() throws IOException {
        // endOfInput true tells the decoder no more bytes follow. Under the decoder's default
        // REPORT action, a trailing partial character then yields an error result.
        this.decodeBytes(true);
        this.flushCharBuffer();
        this.writer.close();
    }

    public void write(byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        int length = len;
        int offset = off;
        while (length > 0) {
            // Example: 300 bytes into an empty staging buffer go in as 128, 128 and 44, each
            // decoded before the next. Fewer fit while a partial character is still held.
            int max = Math.min(length, this.byteBuffer.remaining());
            this.byteBuffer.put(b, offset, max);
            this.decodeBytes(false);
            length -= max;
            offset += max;
        }
    }

    public final void decodeBytes(boolean endOfInput) throws IOException {
        // flip switches the byte buffer from filling to draining before decode reads from it.
        this.byteBuffer.flip();
        while (true) {
            // Overflow means charBuffer is full: flush it and keep decoding. Underflow means the
            // input is used up, and compact keeps an incomplete trailing sequence for the next
            // write. Any other result goes to ArchiveErrors.throwIo.
            CoderResult result = this.decoder.decode(this.byteBuffer, this.charBuffer, endOfInput);
            if (result.isOverflow()) {
                this.flushCharBuffer();
            } else if (result.isUnderflow()) {
                this.byteBuffer.compact();
                return;
            } else {
                ArchiveErrors.throwIo("Unexpected coder result");
                return;
            }
        }
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
