package unnamed;

/**
 * Function object that hands each call to the value it captured: as a Finder it asks the captured
 * Finder (kind 2: a directory walk's failure callback, the ViewFactory that rethrows the error),
 * as a Transformer it answers with the captured stream (kind 5: the sink a LimitedOutputStream
 * writes to).
 */
public class TaggedDelegate implements Finder, Transformer {
    public final int kind;
    public final Object captured;

    public TaggedDelegate(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public Object find(Object first, Object second) {
        return ((Finder) captured).find(first, second);
    }

    @Override
    public Object transform(LimitedOutputStream stream) {
        return captured;
    }
}
