package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Static stream helpers. The class is abstract, so it cannot be instantiated directly.
 */
public abstract class IoUtils {

    /** An empty immutable {@code byte} array. */
    public static final byte[] EMPTY_BYTES;

    /** Per-thread byte buffers used by {@link #copyBytes(InputStream, long, OutputStream)}. */
    public static final ThreadLocal byteBuffers;

    /** A shared scratch buffer. */
    public static final byte[] SCRATCH_BUFFER;

    /** Per-thread char buffers used by {@link #copyChars(Reader, Writer)}. */
    public static final ThreadLocal charBuffers;

    /** The default buffer size ({@value}) to use. */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private static final int EOF = -1;

    static {
        char separatorChar = File.separatorChar;
        EMPTY_BYTES = new byte[0];
        System.lineSeparator();
        LineEnding.LF.getClass();
        LineEnding.CRLF.getClass();
        // Each thread lazily gets its own byte buffer, so concurrent callers on different threads
        // never share one.
        byteBuffers = ThreadLocal.withInitial(new BufferSupplier(15));
        SCRATCH_BUFFER = new byte[8192];
        charBuffers = ThreadLocal.withInitial(new BufferSupplier(16));
    }

    /**
     * Closes a closeable without declaring a checked `IOException`.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Swallow error
            }
        }
    }

    /**
     * Copies input into output with a default buffer size. If the copied size is greater in value compared to {@link Integer#MAX_VALUE}
     * {@value EOF} is returned.
     *
     * @param input  Input stream.
     * @param output Ouput stream.
     * @return Number of copied bytes or {@value EOF} if value is greater compared to {@link Integer#MAX_VALUE}.
     */
    public static int copy(final InputStream input, final OutputStream output) {
        final long copiedBytes = copyWithBufferSize(input, output, DEFAULT_BUFFER_SIZE);
        // A copy larger than Integer.MAX_VALUE still writes every byte but reports -1. For
        // example, a 3 GiB stream returns -1.
        return copiedBytes > Integer.MAX_VALUE ? -1 : (int) copiedBytes;
    }

    /**
     * Copies input into output with a specific buffer size.
     *
     * @param input      The input stream to read from.
     * @param output     The output stream to write to.
     * @param bufferSize The buffer size to use.
     * @return The number of bytes that was read from input and written to output.
     */
    public static long copyWithBufferSize(final InputStream input, final OutputStream output, final int bufferSize) {
        try {
            // bufferSize must be positive. A negative size throws here. With zero, read returns 0
            // and the loop never reaches EOF.
            final byte[] buffer = new byte[bufferSize];

            Objects.requireNonNull(input, "inputStream");
            Objects.requireNonNull(output, "outputStream");

            long count = 0;
            int n;
            while (EOF != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException reach the caller unchanged and unwrapped,
            // even though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies all chars from a {@link Reader} to a {@link Writer} using a thread-local buffer.
     *
     * @param reader the {@link Reader} to read from
     * @param writer the {@link Writer} to write to
     * @throws NullPointerException if the input or output is null
     * @throws IOException          if an I/O error occurs
     */
    public static void copyChars(final Reader reader, final Writer writer) throws IOException {
        // The buffer is reused by later calls on the same thread, so it is zeroed before use.
        char[] cc = (char[]) charBuffers.get();
        Arrays.fill(cc, (char) 0);
        while (true) {
            int r = reader.read(cc);
            if (EOF == r) {
                return;
            }
            writer.write(cc, 0, r);
        }
    }

    /**
     * Copies up to {@code size} bytes (all bytes if {@code size} is negative) from input to output.
     */
    public static long copyBytes(final InputStream input, final long size,
                                 final OutputStream output) throws IOException {
        byte[] buf = (byte[]) byteBuffers.get();
        // The buffer is zeroed even when size is 0 and nothing is copied.
        Arrays.fill(buf, 0, buf.length, (byte) 0);
        if (size == 0L) {
            return 0L;
        }

        final int capacity = buf.length;
        int currentLength;
        // A negative size means copy until EOF. A positive size below the buffer length caps the
        // first read. With a 4096-byte buffer and size 10000, reads request 4096, 4096, then 1808.
        if (size > 0L && size < capacity) {
            currentLength = (int) size;
        } else {
            currentLength = capacity;
        }
        long total = 0L;
        while (currentLength > 0) {
            int read = input.read(buf, 0, currentLength);
            if (IoUtils.EOF == read) {
                break;
            }
            output.write(buf, 0, read);
            total += read;
            if (size > 0L) {
                // Once total reaches size this becomes 0 and the loop ends. An early EOF returns
                // fewer bytes than size.
                currentLength = (int) Math.min(size - total, capacity);
            }
        }
        return total;
    }

    public static long skip(final InputStream source, final long n)
            throws IOException {
        return skipWithBuffers(source, n, new BufferSupplier(14));
    }

    public static long skipWithBuffers(final InputStream source, final long n, final Supplier bufferProvider)
            throws IOException {
        // Negative counts are rejected before anything is read.
        if (n < 0) {
            ArchiveErrors.throwIllegalArgumentWithLong("Skip count must be non-negative, actual: ", n);
            return 0L;
        }

        long remaining = n;
        while (remaining > 0) {
            // Bytes are read and discarded, so the count reflects what was actually consumed. EOF
            // stops early and yields less than n.
            byte[] buf = (byte[]) bufferProvider.get();
            long skip = source.read(buf, 0, (int) Math.min(remaining, buf.length));
            if (skip < 0) {
                break;
            }
            remaining -= skip;
        }
        return n - remaining;
    }

    public static byte[] toByteArray(InputStream inputStream) {
        ChunkedByteBuffer output = new ChunkedByteBufferBuilder().get();
        // Closing the limited stream is handled by try-with-resources. The result comes from the
        // chunked buffer, not from copy's return value.
        try (final LimitedOutputStream limitedOutputStream =
                     new LimitedOutputStream(new OversizeReadRejector(), new StreamSupplier(5, output))) {
            IoUtils.copy(inputStream, limitedOutputStream);
            return output.toByteArray();
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed. The
        // return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
