/*
 * Value pair of a count and a preview text, with equality and hashing over both.
 */
package unnamed;

public final class SuspiciousExtractionPrompt {
    public final int count;
    public final String previewText;

    public SuspiciousExtractionPrompt(int i, String str) {
        this.count = i;
        this.previewText = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // previewText must be non-null, both here and in hashCode.
            return (obj instanceof SuspiciousExtractionPrompt) && this.count == ((SuspiciousExtractionPrompt) obj).count && this.previewText.equals(((SuspiciousExtractionPrompt) obj).previewText);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is count * 31 + the previewText hash; for count 2 and preview "a" that is 62 +
        // 97 = 159.
        int iHashCode = Integer.hashCode(this.count) * 31;
        return this.previewText.hashCode() + iHashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SuspiciousExtractionPrompt(count=");
        sb.append(this.count);
        sb.append(", previewText=");
        sb.append(this.previewText);
        sb.append(")");
        return sb.toString();
    }
}
