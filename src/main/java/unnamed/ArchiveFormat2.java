package unnamed;

/**
 * Archive formats the reader detects. Code switches on the ordinals (ArchiveUtils.archiveTypeLabel
 * labels all of them, ArchiveSignatures probes GZIP, BZIP2 and XZ as 10, 11 and 12), so the
 * constants must not be reordered.
 */
public enum ArchiveFormat2 {
    SAZ2,
    SAZ1,
    ZIP,
    SEVEN_ZIP,
    RAR,
    RAR5,
    TAR,
    TAR_GZ,
    TAR_BZ2,
    TAR_XZ,
    GZIP,
    BZIP2,
    XZ,
    CPIO,
    ISO,
    CAB,
    ACE,
    ARJ,
    LZH,
    UNKNOWN
}
