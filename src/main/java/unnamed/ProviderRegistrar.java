/*
 * A Consumer that passes each received provider, together with the shared TreeMap, to one of four
 * static methods on the Commons Compress stream factories. The kind fixed at construction decides
 * which method is called. Every call writes through the same map instance.
 */
package unnamed;

import java.util.TreeMap;
import java.util.function.Consumer;

import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.ArchiveStreamProvider;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.CompressorStreamProvider;

public final class ProviderRegistrar implements Consumer {
    public final int kind;
    public final TreeMap registry;

    public ProviderRegistrar(TreeMap treeMap, int i) {
        this.kind = i;
        this.registry = treeMap;
    }

    public final void accept(Object obj) {
        // Kinds 0 and 1 cast to ArchiveStreamProvider. Kind 2 and every other value cast to
        // CompressorStreamProvider. A provider of the wrong type for the kind fails with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                ArchiveStreamFactory.a(this.registry, (ArchiveStreamProvider) obj);
                return;
            case 1:
                ArchiveStreamFactory.e(this.registry, (ArchiveStreamProvider) obj);
                return;
            case 2:
                CompressorStreamFactory.b(this.registry, (CompressorStreamProvider) obj);
                return;
            default:
                CompressorStreamFactory.c(this.registry, (CompressorStreamProvider) obj);
                return;
        }
    }
}
