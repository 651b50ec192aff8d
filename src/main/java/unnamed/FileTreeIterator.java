/*
 * Walks one directory for a tree scan. Each getFile call returns the next child, then the
 * directory itself once, then null. The listing is taken lazily on the first call; if it fails,
 * the walk's finder is told once and the directory is still returned.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator extends FileHolder {
    public boolean done;
    public File[] children;
    public int childIndex;
    public boolean listed;
    public final ArchiveEntryIterator scanner;

    public FileTreeIterator(ArchiveEntryIterator scanner, File root) {
        super(root);
        this.scanner = scanner;
    }

    @Override
    public final File getFile() {
        File node = this.file;
        // listFiles gives null when the node is not a directory or cannot be read. Because
        // children stays null, listed is what stops the report from repeating on later calls.
        if (!this.listed && this.children == null && (this.children = node.listFiles()) == null) {
            // Directory could not be listed: report it once
            Finder finder = ((ArchiveIterable) this.scanner.iterable).finder;
            if (finder != null) {
                finder.find(node, new DirectoryListException(node));
            }
            this.listed = true;
        }
        File[] fileArray = this.children;
        if (fileArray != null && this.childIndex < fileArray.length) {
            return fileArray[this.childIndex++];
        }
        // done makes the directory come back exactly once, after all of its children.
        if (!this.done) {
            this.done = true;
            return node;
        }
        return null;
    }
}
