package unnamed;

/**
 * Small runtime helpers: clamping, closing credentials, and the entries list of an enum.
 */
public abstract class ArchiveUtils2 {
    /**
     * value, but at most max.
     */
    public static int clampInt(int value, int max) {
        return value > max ? max : value;
    }

    /**
     * value kept within [min, max]; an empty range (max below min) is an error.
     */
    public static float clampFloat(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Wipes the password, if there are credentials at all.
     */
    public static void closeQuietly(ArchiveCredentials credentials) {
        if (credentials != null) {
            credentials.close();
        }
    }

    /**
     * The read-only entries list of an enum, from its values() in declaration order.
     */
    public static EntryList wrapEnumValues(Enum[] values) {
        return new EnumList(values);
    }
}
