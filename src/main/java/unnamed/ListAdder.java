/*
 * A Consumer that applies one list operation chosen by mode. Mode 0 removes an IcTuple, 1 adds a
 * Path, 2 passes a File and the list to ZipSplitReadOnlySeekableByteChannel.c, and any other mode
 * adds a SeekableByteChannel.
 */
package unnamed;

import java.io.File;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.apache.commons.compress.archivers.zip.ZipSplitReadOnlySeekableByteChannel;
import org.apache.commons.compress.harmony.unpack200.IcTuple;

public final class ListAdder implements Consumer {
    public final int mode;
    public final ArrayList list;

    public ListAdder(ArrayList arrayList, int n) {
        this.mode = n;
        this.list = arrayList;
    }

    @Override
    public final void accept(Object t) {
        // An element of the wrong type for the mode fails its cast with a ClassCastException.
        switch (this.mode) {
            case 0: {
                this.list.remove((IcTuple)t);
                return;
            }
            case 1: {
                this.list.add((Path)t);
                return;
            }
            case 2: {
                ZipSplitReadOnlySeekableByteChannel.c((File)t, this.list);
                return;
            }
        }
        this.list.add((SeekableByteChannel)t);
    }
}
