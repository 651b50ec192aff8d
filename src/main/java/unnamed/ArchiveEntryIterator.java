package unnamed;

import java.io.File;
import java.util.ArrayDeque;

/**
 * Walks the file tree of iterable in its TraversalOrder. A stack holds one state per open
 * directory; a root that is neither a directory nor a file yields nothing.
 */
public final class ArchiveEntryIterator extends Colors {
    public final ArchiveIterable iterable;
    public final ArrayDeque stack = new ArrayDeque();

    public ArchiveEntryIterator(ArchiveIterable iterable) {
        this.iterable = iterable;
        File root = iterable.file;
        if (root.isDirectory()) {
            this.stack.push(directoryState(root));
        } else if (root.isFile()) {
            this.stack.push(new OneShotFile(root));
        } else {
            this.state = 2;
        }
    }

    public final FileHolder directoryState(File directory) {
        if (this.iterable.session == TraversalOrder.TOP_DOWN) {
            return new TopDownTreeIterator(this, directory);
        }
        return new FileTreeIterator(this, directory);
    }

    @Override
    public final void computeNext() {
        while (true) {
            FileHolder top = (FileHolder) this.stack.peek();
            if (top == null) {
                this.state = 2;
                return;
            }
            File file = top.getFile();
            if (file == null) {
                this.stack.pop();
            } else if (file.equals(top.file) || !file.isDirectory()) {
                this.nextValue = file;
                this.state = 1;
                return;
            } else {
                // A subdirectory is entered and walked before the rest of its parent.
                this.stack.push(directoryState(file));
            }
        }
    }
}
