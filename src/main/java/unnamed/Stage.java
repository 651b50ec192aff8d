package unnamed;

/**
 * Phases of an extraction: the pre-extract test, writing into staging, publishing to the target.
 * PreviewController maps the ordinals 0, 1 and 2, so the order is fixed.
 */
public enum Stage {
    PRE_TEST,
    STAGING,
    PUBLISH
}
