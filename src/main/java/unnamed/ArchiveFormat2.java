package unnamed;

/**
 * Archive formats the reader detects. ArchiveSignatures switches on the ordinals of GZIP, BZIP2
 * and XZ (10, 11, 12), so constants must not be reordered. The order is the one ArchiveFormats
 * lists them in: extractable formats first, detected-only formats after XZ.
 */
public enum ArchiveFormat2 {
    UNKNOWN,
    SAZ2,
    SAZ2_DEVICE_LOCKED,
    ZIP,
    SEVEN_ZIP,
    RAR,
    TAR,
    TAR_GZ,
    TAR_BZ2,
    TAR_XZ,
    GZIP,
    BZIP2,
    XZ,
    RAR5,
    SAZ1,
    ACE,
    ARJ,
    CAB,
    ISO,
    LZH,
    CPIO
}
