package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.Objects;

/**
 * InputStream that encodes the chars of a Reader into bytes with a CharsetEncoder. Chars are
 * staged in charBuffer and encoded bytes in byteBuffer, which read() drains.
 */
public final class ReaderInputStream extends InputStream {

    public static final int NONE = 0;

    /** Buffer size, in characters, that the stream builders use unless told otherwise. */
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    public final Reader reader;

    public final CharsetEncoder encoder;

    /**
     * CharBuffer used as input for the encoder. It should be reasonably
     * large as we read data from the underlying Reader into this buffer.
     */
    public final CharBuffer charBuffer;

    /**
     * ByteBuffer used as output for the encoder. This buffer can be small
     * as it is only used to transfer data from the encoder to the buffer provided by the caller.
     */
    public final ByteBuffer byteBuffer;

    /**
     * Whether the end of file has been reached when reading {@link #reader}.
     */
    public boolean endOfInput;

    /**
     * CoderResult which we received when encoding the last block of data.
     */
    public CoderResult lastResult;

    /**
     * Checks {@code bufferSize} for encoder.
     *
     * @param encoder    The Character encoder.
     * @param bufferSize The size of the buffer.
     * @throws IllegalArgumentException if {@code bufferSize} is less than the minimum required length.
     */
    public static void checkBufferSize(final CharsetEncoder encoder, final int bufferSize) {
        // Minimum is twice the encoder's worst-case bytes per char. For example, maxBytesPerChar
        // 3.0 gives 6.0, so bufferSize 5 throws.
        final float minimum = encoder.maxBytesPerChar() * 2.0F;
        if (bufferSize < minimum) {
            throw new IllegalArgumentException(String.format("Buffer size %,d must be at least %s for a CharsetEncoder %s.",
                    Integer.valueOf(bufferSize), Float.valueOf(minimum), encoder.charset().displayName()));
        }
    }

    /**
     * Construct a new {@link ReaderInputStream}.
     *
     * @param reader     the target {@link Reader}
     * @param encoder    the charset encoder, or {@code null} for the default charset
     * @param bufferSize the size of the input buffer in number of characters
     * @throws IllegalArgumentException if {@code bufferSize} is too small for the encoder.
     */
    public ReaderInputStream(final Reader reader, final CharsetEncoder encoder, final int bufferSize) {
        this.reader = reader;
        // A null encoder falls back to an encoder for the platform default charset.
        this.encoder = encoder != null ? encoder : Charset.defaultCharset().newEncoder();
        checkBufferSize(this.encoder, bufferSize);
        // Both buffers are flipped right after allocation so they start empty (limit 0). The first
        // read then finds nothing to drain and calls fillByteBuffer.
        this.charBuffer = CharBuffer.allocate(bufferSize);
        ((java.nio.Buffer) charBuffer).flip();  // prepare the buffer for reading
        this.byteBuffer = ByteBuffer.allocate(128);
        ((java.nio.Buffer) byteBuffer).flip();  // prepare the buffer for reading
    }

    /**
     * Read more data from the reader if necessary.
     *
     * @throws IOException if there's an error while reading from the reader instance
     */
    public void fillByteBuffer() throws IOException {
        if (endOfInput) {
            return;
        }
        CharBuffer temporary;

        // fill the character buffer if needed
        if (!endOfInput) {
            // More chars are pulled from the reader only at the start or after underflow. After
            // overflow the pending chars are still in charBuffer, so only encoding resumes.
            final boolean needsInput = lastResult == null || lastResult.isUnderflow();
            if (needsInput) {
                // underflow: we need more data
                temporary = this.charBuffer;
                // compact moves unencoded chars to the front, so the reader appends after them
                // rather than overwriting them.
                temporary.compact(); // prepare the buffer to be filled
                final int position = temporary.position();
                final char[] buffer = temporary.array();
                final int remaining = temporary.remaining();
                // A count of 0 is not end of input. Only -1 sets endOfInput.
                final int count = reader.read(buffer, position, remaining);
                if (count == -1) { // EOF
                    endOfInput = true;
                } else {
                    ((java.nio.Buffer) temporary).position(position + count);
                }
                ((java.nio.Buffer) temporary).flip();
            }
        }

        // encode characters from the CharBuffer and store the results in the ByteBuffer
        final ByteBuffer output = this.byteBuffer;
        output.compact(); // prepare byteBuffer for writing
        // endOfInput tells the encoder whether more input can follow.
        lastResult = this.encoder.encode(charBuffer, output, endOfInput);
        // Later calls return at the top once endOfInput is set, so flush runs only on the call
        // that reaches end of input.
        if (endOfInput) {
            // flush the encoder as there is no more data
            lastResult = this.encoder.flush(output);
        }
        // An error result from encode or flush is rethrown as its exception.
        if (lastResult.isError()) {
            lastResult.throwException();
        }
        ((java.nio.Buffer) output).flip(); // prepare byteBuffer for draining
    }

    @Override
    public void close() throws IOException {
        // Closing the stream closes the wrapped reader.
        reader.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(final byte[] buffer, int offset, int length) throws IOException {
        Objects.requireNonNull(buffer, "array");
        // Rejects negative offset or length and ranges that run past the end of the array.
        if (length < 0 || offset < 0 || offset + length > buffer.length) {
            StringBuilder message = new StringBuilder("Array size=");
            MiscUtils.appendFourValuesNoLog(message, buffer.length, ", offset=", offset, ", length=");
            throw new IndexOutOfBoundsException(message.append(length).toString());
        }
        if (length == 0) {
            return 0; // Always return 0 if the given length is zero
        }
        int read = 0;
        // Keeps draining and refilling until the caller's range is full or the reader is
        // exhausted, so a call can block on the reader several times.
        while (length > 0) {    // loop until the capacity of the provided buffer was reached
            if (byteBuffer.hasRemaining()) {    // drain the byteBuffer
                final int count = Math.min(byteBuffer.remaining(), length);
                byteBuffer.get(buffer, offset, count);
                offset += count;
                length -= count;
                read += count;
            } else {    // there is no data left in the byteBuffer
                if (endOfInput) {   // there is no more data to read from the reader
                    break;
                }
                fillByteBuffer();
            }
        }
        // nothing was read and the reader is exhausted: EOF
        return read == 0 && endOfInput ? -1 : read;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(final byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read() throws IOException {
        // Returns a byte only once it is available. -1 comes only after byteBuffer is drained and
        // end of input is reached.
        while (byteBuffer.hasRemaining() || !endOfInput) {
            if (byteBuffer.hasRemaining()) {
                // Masking maps signed bytes to 0-255, so byte -1 becomes 255 and is not mistaken
                // for EOF.
                return byteBuffer.get() & 0xFF;
            }
            fillByteBuffer();
        }
        return -1; // EOF
    }
}
