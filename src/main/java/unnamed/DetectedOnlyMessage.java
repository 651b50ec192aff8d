/*
 * Value object wrapping one message: equals and hashCode depend on message alone, and toString
 * renders DetectedOnly(message=...).
 */
package unnamed;

public final class DetectedOnlyMessage extends SingletonBase {
    public final String message;

    /**
     * message must not be null, since equals and hashCode call methods on it.
     */
    public DetectedOnlyMessage(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof DetectedOnlyMessage) && this.message.equals(((DetectedOnlyMessage) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return MiscUtils.concatThreeStrings("DetectedOnly(message=", this.message, ")");
    }
}
