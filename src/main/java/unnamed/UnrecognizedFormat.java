package unnamed;

/**
 * A format that is in neither of ArchiveFormats' sets.
 */
public final class UnrecognizedFormat extends SingletonBase {
    public static final UnrecognizedFormat INSTANCE = new UnrecognizedFormat();

    private UnrecognizedFormat() {
    }
}
