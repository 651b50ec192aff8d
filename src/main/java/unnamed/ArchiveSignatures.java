package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Magic-number tables and format sniffing. Signatures are checked in a fixed order and the first
 * match wins.
 */
public abstract class ArchiveSignatures {
    public static final byte[] arjSignature;
    public static final byte[] aceSignature;
    public static final byte[] bzip2Signature;
    public static final byte[] cabSignature;
    public static final byte[] cpioCrcSignature;
    public static final byte[] cpioNewcSignature;
    public static final byte[] cpioOdcSignature;
    public static final byte[] gzipSignature;
    public static final byte[] isoSignature;
    public static final byte[] rar5Signature;
    public static final byte[] rarSignature;
    public static final byte[] sevenZipSignature;
    public static final byte[] saz1Signature;
    public static final byte[] saz2Signature;
    // The 16-byte SQLite 3 database header, NUL included.
    public static final byte[] sqliteSignature;
    public static final byte[] xzSignature;
    public static final byte[] zipEndOfCentral;
    public static final byte[] zipLocalHeader;
    public static final byte[] zipSpanned;
    public static final byte[] ustarSignature;

    // Opens the source, decompresses it and checks the first tar header block for the ustar magic.
    public static boolean isTarStream(final ResultSupplier resultSupplier, final Transformer2 transformer2) {
        // Every throwable, including any thrown while opening or closing, is caught and reported
        // as false. An unreadable stream therefore counts as not tar.
        Object result;
        try {
            final Closeable source = (Closeable)resultSupplier.get();
            boolean isTar;
            try {
                final Closeable wrapped = (Closeable)transformer2.transform((InputStream)source);
                try {
                    final InputStream stream = (InputStream)wrapped;
                    final byte[] array = new byte[512];
                    isTar = false;
                    int i;
                    int read;
                    // One read may return fewer bytes than asked for, so reading continues until
                    // 512 bytes or end of stream. i holds the count actually read.
                    for (i = 0; i < 512; i += read) {
                        read = stream.read(array, i, 512 - i);
                        if (read < 0) {
                            break;
                        }
                    }
                    // The magic sits at offsets 257 to 261, so at least 262 bytes must have
                    // arrived. A 200-byte stream is never treated as tar.
                    if (i >= 262 && hasUstarMagic(array)) {
                        isTar = true;
                    }
                }
                catch (final Throwable t) {
                    ArchivePreviewUi.closeFinally(wrapped, t);
                    throw t;
                }
                // The wrapper is closed before the source on both the success and the failure
                // path.
                ArchivePreviewUi.closeFinally(wrapped, null);
            }
            catch (final Throwable t) {
                ArchivePreviewUi.closeFinally(source, t);
                throw t;
            }
            ArchivePreviewUi.closeFinally(source, null);
            result = isTar;
        }
        catch (final Throwable t) {
            result = new Failure(t);
        }
        return (Boolean)(result instanceof Failure ? Boolean.FALSE : result);
    }

    // Reads enough of the header to reach the ISO 9660 signature, then tells compressed tarballs apart.
    public static ArchiveFormat2 detectFormat(final ResultSupplier resultSupplier) throws IOException {
        // The supplier is called here and again inside isTarStream, so each call must return a
        // fresh stream positioned at the start.
        final Closeable closeable = (Closeable)resultSupplier.get();
        ArchiveFormat2 format;
        try {
            InputStream stream = (InputStream)closeable;
            if (!stream.markSupported()) {
                stream = new BufferedInputStream(stream);
            }
            // 32774 = 32769 + 5, just enough to reach the five-byte ISO signature read at offset
            // 32769.
            final byte[] array = new byte[32774];
            int i;
            int read;
            for (i = 0; i < 32774; i += read) {
                read = stream.read(array, i, 32774 - i);
                if (read < 0) {
                    break;
                }
            }
            // The buffer is trimmed to the bytes actually read, so length checks see only real
            // data. An empty stream yields a zero-length array, which matches nothing and gives
            // UNKNOWN.
            format = detectFormatFromBytes(i <= 0 ? new byte[0] : Arrays.copyOf(array, i));
        }
        catch (final Throwable t) {
            ArchivePreviewUi.closeFinally(closeable, t);
            throw t;
        }
        ArchivePreviewUi.closeFinally(closeable, null);
        // Switching on ordinal ties these cases to ArchiveFormat2's declaration order, so
        // reordering that enum changes which formats get the tar probe. If the decompressed data
        // lacks the ustar magic, the plain compressed format is returned.
        switch (format.ordinal()) {
            case 10: {
                if (isTarStream(resultSupplier, new ValueConverter(2))) {
                    return ArchiveFormat2.TAR_GZ;
                }
                break;
            }
            case 11: {
                if (isTarStream(resultSupplier, new ValueConverter(3))) {
                    return ArchiveFormat2.TAR_BZ2;
                }
                break;
            }
            case 12: {
                if (isTarStream(resultSupplier, new ValueConverter(4))) {
                    return ArchiveFormat2.TAR_XZ;
                }
                break;
            }
            default: {
                break;
            }
        }
        return format;
    }

    public static ArchiveFormat2 detectFormatFromBytes(final byte[] array) {
        if (matchesAt(array, 0, ArchiveSignatures.saz2Signature)) {
            return ArchiveFormat2.SAZ2;
        }
        if (matchesAt(array, 0, ArchiveSignatures.saz1Signature)) {
            return ArchiveFormat2.SAZ1;
        }
        if (matchesAt(array, 0, ArchiveSignatures.zipLocalHeader) || matchesAt(array, 0, ArchiveSignatures.zipEndOfCentral) || matchesAt(array, 0, ArchiveSignatures.zipSpanned)) {
            return ArchiveFormat2.ZIP;
        }
        if (matchesAt(array, 0, ArchiveSignatures.sevenZipSignature)) {
            return ArchiveFormat2.SEVEN_ZIP;
        }
        if (matchesAt(array, 0, ArchiveSignatures.rar5Signature)) {
            return ArchiveFormat2.RAR5;
        }
        if (matchesAt(array, 0, ArchiveSignatures.rarSignature)) {
            return ArchiveFormat2.RAR;
        }
        if (matchesAt(array, 0, ArchiveSignatures.xzSignature)) {
            return ArchiveFormat2.XZ;
        }
        if (matchesAt(array, 0, ArchiveSignatures.gzipSignature)) {
            return ArchiveFormat2.GZIP;
        }
        if (matchesAt(array, 0, ArchiveSignatures.bzip2Signature)) {
            return ArchiveFormat2.BZIP2;
        }
        if (matchesAt(array, 0, ArchiveSignatures.cabSignature)) {
            return ArchiveFormat2.CAB;
        }
        if (matchesAt(array, 0, ArchiveSignatures.cpioNewcSignature) || matchesAt(array, 0, ArchiveSignatures.cpioCrcSignature) || matchesAt(array, 0, ArchiveSignatures.cpioOdcSignature)) {
            return ArchiveFormat2.CPIO;
        }
        if (matchesAt(array, 0, ArchiveSignatures.arjSignature)) {
            return ArchiveFormat2.ARJ;
        }
        // This signature is matched at offset 7, not at the start.
        if (matchesAt(array, 7, ArchiveSignatures.aceSignature)) {
            return ArchiveFormat2.ACE;
        }
        if (matchesAt(array, 32769, ArchiveSignatures.isoSignature)) {
            return ArchiveFormat2.ISO;
        }
        // LZH headers carry a method id such as "-lh5-" starting at offset 2
        if (array.length >= 7 && array[2] == 45 && array[6] == 45) {
            // Bytes 3 to 5 (the end index is exclusive) hold the three-character method id. It is
            // lowercased with Locale.ROOT so matching ignores case and the device locale. For
            // example, "-lh5-" at offset 2 gives "lh5".
            final String lowercase = new String(ByteArrays.copyOfRange(array, 3, 6), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            if (StringUtils2.startsWithOrRegion(lowercase, false, "lh") || StringUtils2.startsWithOrRegion(lowercase, false, "lz") || StringUtils2.startsWithOrRegion(lowercase, false, "pm")) {
                return ArchiveFormat2.LZH;
            }
        }
        // Tar is checked last because it has no leading magic, only the field at offset 257.
        if (hasUstarMagic(array)) {
            return ArchiveFormat2.TAR;
        }
        return ArchiveFormat2.UNKNOWN;
    }

    /**
     * The 262 bound is 257 plus a five-byte signature. Shorter arrays return false instead of
     * indexing out of bounds.
     */
    public static boolean hasUstarMagic(final byte[] array) {
        if (array.length >= 262) {
            final byte[] ustarSignature = ArchiveSignatures.ustarSignature;
            for (int length = ustarSignature.length, i = 0; i < length; ++i) {
                if (array[i + 257] != ustarSignature[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false, and never throws, when the offset is negative or the array is too short for
     * the signature at that offset. For example, the five-byte signature at 32769 needs at least
     * 32774 bytes.
     */
    public static boolean matchesAt(final byte[] array, final int n, final byte[] array2) {
        if (n >= 0 && array.length >= array2.length + n) {
            for (int length = array2.length, i = 0; i < length; ++i) {
                if (array[n + i] != array2[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    static {
        final Charset d = StandardCharsets.UTF_8;
        final byte[] bytes = "SAZ2".getBytes(d);
        saz2Signature = bytes;
        final byte[] bytes2 = "SAZ1".getBytes(d);
        saz1Signature = bytes2;
        zipLocalHeader = new byte[] { 80, 75, 3, 4 };
        zipEndOfCentral = new byte[] { 80, 75, 5, 6 };
        zipSpanned = new byte[] { 80, 75, 7, 8 };
        sevenZipSignature = new byte[] { 55, 122, -68, -81, 39, 28 };
        sqliteSignature = "SQLite format 3\u0000".getBytes(d);
        rarSignature = new byte[] { 82, 97, 114, 33, 26, 7, 0 };
        rar5Signature = new byte[] { 82, 97, 114, 33, 26, 7, 1, 0 };
        gzipSignature = new byte[] { 31, -117 };
        bzip2Signature = new byte[] { 66, 90, 104 };
        xzSignature = new byte[] { -3, 55, 122, 88, 90, 0 };
        final byte[] bytes3 = "ustar".getBytes(d);
        ustarSignature = bytes3;
        cabSignature = new byte[] { 77, 83, 67, 70 };
        final byte[] bytes4 = "070701".getBytes(d);
        cpioNewcSignature = bytes4;
        final byte[] bytes5 = "070702".getBytes(d);
        cpioCrcSignature = bytes5;
        final byte[] bytes6 = "070707".getBytes(d);
        cpioOdcSignature = bytes6;
        final byte[] bytes7 = "**ACE**".getBytes(d);
        aceSignature = bytes7;
        final byte[] bytes8 = "CD001".getBytes(d);
        isoSignature = bytes8;
        arjSignature = new byte[] { 96, -22 };
    }
}
