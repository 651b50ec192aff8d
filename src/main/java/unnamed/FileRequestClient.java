package unnamed;

public final class FileRequestClient {
    public final ArchiveScanner scanner;

    public FileRequestClient(SecurityDatabase database) {
        this.scanner = new ArchiveScanner(database);
    }

    public static EntryReport requestWithDefaults(FileRequestClient scannerClient, String name, long size, byte[] content, int mask) {
        // When bit 8 of mask is set, content is left out and null is passed. Compressed size -1
        // and a null sha256 are always the defaults here.
        return scannerClient.request(name, size, -1L, (mask & 8) != 0 ? null : content, null);
    }

    public final EntryReport request(String name, long size, long compressedSize, byte[] content, String sha256) {
        EntryMetadata meta = new EntryMetadata(name, size, compressedSize, content, sha256);
        return this.scanner.scanEntry(meta);
    }
}
