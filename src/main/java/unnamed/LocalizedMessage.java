package unnamed;

/**
 * A message key with the English text shown when no translation is at hand.
 */
public final class LocalizedMessage {
    public final String key;
    public final String defaultText;

    public LocalizedMessage(String key, String defaultText) {
        key.getClass();
        defaultText.getClass();
        this.key = key;
        this.defaultText = defaultText;
    }
}
