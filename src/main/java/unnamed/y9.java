package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound function reference whose receiver subclasses read from b. extraFlags carries no meaning
 * here; every caller passes 0.
 */
public abstract class y9 extends FunctionReferenceImpl {
    public final Object b;

    public y9(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        super(arity, receiver, owner, name, signature, flags);
        this.b = receiver;
    }
}
