package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their value, largest first (kind 6, the only one used), so the most
 * frequent entry of a count map comes first.
 */
public final class SelectorComparator implements Comparator {
    public final int kind;

    public SelectorComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return ArchivePreviewUi.compareNullable((Comparable) ((Map.Entry) second).getValue(), (Comparable) ((Map.Entry) first).getValue());
    }
}
