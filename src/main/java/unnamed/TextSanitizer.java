package unnamed;

public abstract class TextSanitizer {
    // Zero-width, directional embedding/override and isolate characters
    public static final RegexWrapper bidiControlPattern = new RegexWrapper("[\\u200B-\\u200F\\u202A-\\u202E\\u2066-\\u2069]");
    // ASCII control characters
    public static final RegexWrapper controlCharPattern = new RegexWrapper("[\\u0000-\\u001F\\u007F]");
}
