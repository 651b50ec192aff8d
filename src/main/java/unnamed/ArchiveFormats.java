/*
 * Classifies archive formats into eleven supported ones and eight that are detected but
 * unsupported, and builds a list of eleven format handlers. resolveExtractor checks a format
 * against the two sets in that order. It returns the shared EmptyInstance for a supported format,
 * a DetectedOnlyMessage naming an unsupported one, and UnrecognizedFormat for anything in neither
 * set.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public abstract class ArchiveFormats {
    public static final Set supportedFormats;
    public static final Set unsupportedFormats;
    static {
        ArchiveFormat2[] archiveFormatArr = new ArchiveFormat2[11];
        ArchiveFormat2 archiveFormat = ArchiveFormat2.BZIP2;
        ArchiveFormat2 archiveFormat2 = ArchiveFormat2.XZ;
        archiveFormatArr[0] = ArchiveFormat2.SAZ2;
        archiveFormatArr[1] = ArchiveFormat2.ZIP;
        archiveFormatArr[2] = ArchiveFormat2.SEVEN_ZIP;
        archiveFormatArr[3] = ArchiveFormat2.RAR;
        archiveFormatArr[4] = ArchiveFormat2.TAR;
        archiveFormatArr[5] = ArchiveFormat2.TAR_GZ;
        archiveFormatArr[6] = ArchiveFormat2.TAR_BZ2;
        archiveFormatArr[7] = ArchiveFormat2.TAR_XZ;
        archiveFormatArr[8] = ArchiveFormat2.GZIP;
        archiveFormatArr[9] = archiveFormat;
        archiveFormatArr[10] = archiveFormat2;
        supportedFormats = ByteArrays.setOf(archiveFormatArr);
        ArchiveFormat2[] archiveFormatArr2 = new ArchiveFormat2[8];
        ArchiveFormat2 archiveFormat3 = ArchiveFormat2.LZH;
        ArchiveFormat2 archiveFormat4 = ArchiveFormat2.CPIO;
        archiveFormatArr2[0] = ArchiveFormat2.RAR5;
        archiveFormatArr2[1] = ArchiveFormat2.SAZ1;
        archiveFormatArr2[2] = ArchiveFormat2.ACE;
        archiveFormatArr2[3] = ArchiveFormat2.ARJ;
        archiveFormatArr2[4] = ArchiveFormat2.CAB;
        archiveFormatArr2[5] = ArchiveFormat2.ISO;
        archiveFormatArr2[6] = archiveFormat3;
        archiveFormatArr2[7] = archiveFormat4;
        unsupportedFormats = ByteArrays.setOf(archiveFormatArr2);
    }

    /**
     * Eleven new handlers are created on each call; only Saz2Format receives secretSource, and the
     * three TarDecompressor instances differ only by their argument 1, 0 or 2.
     */
    public static List createDefaultHandlers(ResultSupplier secretSource) {
        return CollectionUtils2.listOf(new ArchiveHandler[]{new ZipArchiveHandler(), new Saz2Format(secretSource), new SevenZipArchiveHandler(), new RarArchiveReader(), new TarArchiveHandler(), new TarDecompressor(1), new TarDecompressor(0), new TarDecompressor(2), new GzipArchiveHandler(), new BZip2Format(), new XzFormat()});
    }

    public static SingletonBase resolveExtractor(ArchiveFormat2 archiveFormat) {
        archiveFormat.getClass();
        Set set = supportedFormats;
        if (set.contains(archiveFormat)) {
            return EmptyInstance.INSTANCE;
        }
        // Example: ARJ is not supported but is listed, so the result carries a message built from
        // "Format ", the name ARJ and the not-implemented text; a format absent from both sets
        // falls through to UnrecognizedFormat.
        if (unsupportedFormats.contains(archiveFormat)) {
            return new DetectedOnlyMessage(MiscUtils.concatThreeStrings("Format ", archiveFormat.name(), " is detected but secure extraction is not implemented"));
        }
        return UnrecognizedFormat.INSTANCE;
    }
}
