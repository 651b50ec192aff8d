package unnamed;

public final class IteratorFunction extends FunctionReferenceBase implements Transformer2 {
    /**
     * Reference to ElementSequence.iterator(); transform casts its argument, so any other receiver
     * type throws ClassCastException.
     */
    public static final IteratorFunction ITERATOR = new IteratorFunction(1, ElementSequence.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IteratorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object transform(Object receiver) {
        ElementSequence sequence = (ElementSequence) receiver;
        return sequence.iterator();
    }
}
