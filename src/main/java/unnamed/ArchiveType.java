/*
 * Lists eight archive and container formats as plain constants with no fields or behavior.
 */
package unnamed;

public enum ArchiveType {
    ZIP,
    GZIP,
    SQLITE,
    SEVENZ,
    RAR,
    TAR,
    ISO9660,
    RAW;


    ArchiveType() {
    }
}
