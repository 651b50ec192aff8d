/*
 * A fixed set of file categories, with UNKNOWN last after the six named ones.
 */
package unnamed;

public enum FileCategory {
    TEXT, IMAGE, AUDIO, VIDEO, PDF, DOCUMENT, UNKNOWN
}
