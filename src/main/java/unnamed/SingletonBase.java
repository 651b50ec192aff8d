package unnamed;

/**
 * How a detected archive format can be handled: EmptyInstance (extractable), DetectedOnlyMessage
 * (recognised only) or UnrecognizedFormat.
 */
public abstract class SingletonBase {
}
