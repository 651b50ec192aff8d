/*
 * Fits three Commons Compress registration helpers into one Consumer, chosen by kind. Kind 0
 * passes each accepted name, with an ArchiveStreamProvider and a TreeMap, to
 * ArchiveStreamFactory.d. Kind 1 does the same with a CompressorStreamProvider and
 * CompressorStreamFactory.e. Any other kind hands a CPMethodOrField and two HashMaps to CpBands.h.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.ArchiveStreamProvider;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.CompressorStreamProvider;
import org.apache.commons.compress.harmony.pack200.CPMethodOrField;
import org.apache.commons.compress.harmony.pack200.CpBands;

public final class ProviderRegistrar2 implements Consumer {
    /**
     * Decides both the casts and the helper called; registry and extra must have the types that
     * kind expects, or accept throws ClassCastException.
     */
    public final int kind;
    public final AbstractMap registry;
    public final Object extra;

    public ProviderRegistrar2(final AbstractMap registry, final Object extra, final int kind) {
        this.kind = kind;
        this.registry = registry;
        this.extra = extra;
    }

    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        final Object extra = this.extra;
        final AbstractMap registry = this.registry;

        switch (kind) {
            case 0:
                ArchiveStreamFactory.d((TreeMap) registry, (ArchiveStreamProvider) extra, (String) o);
                return;
            case 1:
                CompressorStreamFactory.e((TreeMap) registry, (CompressorStreamProvider) extra, (String) o);
                return;
            default:
                CpBands.h((HashMap) registry, (HashMap) extra, (CPMethodOrField) o);
                return;
        }
    }
}
