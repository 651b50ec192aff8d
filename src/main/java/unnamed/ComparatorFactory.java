package unnamed;

/**
 * The no-argument functions that capture nothing, chosen by kind: 0 is the clock (the current time
 * in milliseconds, as a Long), 7 is a cancellation check that never cancels (Boolean.FALSE).
 */
public final class ComparatorFactory implements ResultSupplier {
    public final int kind;

    public ComparatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return System.currentTimeMillis();
            case 7:
                return Boolean.FALSE;
            default:
                throw new IllegalStateException("No function of kind " + this.kind);
        }
    }
}
