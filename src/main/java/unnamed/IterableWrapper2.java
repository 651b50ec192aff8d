package unnamed;

import java.util.Iterator;

/**
 * Mode 0 keeps the elements mapper accepts and any other mode those it rejects; each iterator()
 * call returns a fresh WrapperIterator.
 */
public final class IterableWrapper2 implements ItemSequence {
    public final Transformer2 mapper;
    public final int mode;
    public final ItemSequence source;

    public IterableWrapper2(ItemSequence sequence, Transformer2 transformer2, int mode) {
        this.mode = mode;
        this.source = sequence;
        this.mapper = transformer2;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new WrapperIterator(this);
            default:
                return new WrapperIterator(this);
        }
    }
}
