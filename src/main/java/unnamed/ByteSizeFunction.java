package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ByteSizeFunction extends FunctionReferenceImpl implements Transformer2 {

    /**
     * Function reference to formatSize; any Number is narrowed with longValue, so fractions are
     * dropped.
     */
    public static final ByteSizeFunction INSTANCE = new ByteSizeFunction(1, ArchiveTasks2.class, "formatSize", "formatSize(J)Ljava/lang/String;", 1);

    @Override
    public final Object transform(Object obj) {
        return ArchiveTasks2.formatSize(((Number) obj).longValue());
    }

    public ByteSizeFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
