/*
 * Function object that calls iterator() on an ItemSequence wherever a Transformer2 is expected.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IteratorFunction extends FunctionReferenceImpl implements Transformer2 {
    /**
     * Reference to ItemSequence.iterator(); transform casts its argument, so any other receiver
     * type throws ClassCastException.
     */
    public static final IteratorFunction ITERATOR = new IteratorFunction(1, ItemSequence.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    /**
     * Arguments are forwarded unchanged to FunctionReferenceImpl, which keeps the reference's
     * arity, owner, name and signature.
     */
    public IteratorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object transform(Object receiver) {
        ItemSequence sequence = (ItemSequence) receiver;
        return sequence.iterator();
    }
}
