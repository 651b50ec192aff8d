package unnamed;

import java.io.File;

/**
 * Top-down counterpart of FileTreeIterator: yields the directory itself first, then its children
 * one by one, then null. A directory that cannot be listed is reported once to the walk's finder.
 */
public final class TopDownTreeIterator extends FileHolder {
    public boolean rootVisited;
    public File[] children;
    public int childIndex;
    public final ArchiveEntryIterator scanner;

    public TopDownTreeIterator(ArchiveEntryIterator scanner, File root) {
        super(root);
        this.scanner = scanner;
    }

    @Override
    public final File getFile() {
        File node = this.file;
        if (!this.rootVisited) {
            this.rootVisited = true;
            return node;
        }
        if (this.children == null) {
            this.children = node.listFiles();
            if (this.children == null) {
                Finder finder = this.scanner.iterable.finder;
                if (finder != null) {
                    finder.find(node, new DirectoryListException(node));
                }
                this.children = new File[0];
            }
        }
        if (this.childIndex < this.children.length) {
            return this.children[this.childIndex++];
        }
        return null;
    }
}
