/*
 * Pairs each export format with its file extension and MIME type; both SAZ variants share ".saz",
 * so the extension alone cannot tell them apart.
 */
package unnamed;

/**
 * Supported export container formats.
 */
public enum ArchiveFormat {

    SAZ_PORTABLE(".saz", "application/octet-stream"),
    SAZ_DEVICE_LOCKED(".saz", "application/octet-stream"),
    ZIP_AES(".zip", "application/zip"),
    SAZ3_PQC(".saz3", "application/octet-stream");

    public final String extension;
    public final String mimeType;

    ArchiveFormat(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }
}
