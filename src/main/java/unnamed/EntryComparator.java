/*
 * Orders document entries and search hits for sorted lists. Most variants first ask a base
 * comparator held in target and only break its ties. Ties are broken by case-folded name, by exact
 * name (variant 4), by size descending (7) or by modification time descending (8). Variant 5
 * chains onto another EntryComparator. Variant 9 uses no base and orders StorageSearchHit values
 * by rank from a map.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class EntryComparator implements Comparator {
    public final int variant;
    /**
     * Its type depends on variant: a Map for 9, an EntryComparator for 5, and a SortComparator for
     * all others.
     */
    public final Object target;

    public EntryComparator(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compareNullable;
        switch (this.variant) {
            // Ties are broken by name lowered with Locale.US, so "Beta" and "alpha" compare as
            // "beta" and "alpha". A fixed locale keeps the order the same whatever the device
            // language.
            case 0: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    // The second name is lowered with String.toLowerCase and the first through
                    // MiscUtils, both with the same US locale.
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            // Same name tie-break as variant 0, shared by variants 0 to 3, 6, 10 and the default.
            case 1: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            case 2: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            case 3: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            // Ties use the raw names without lowering, so names that differ only in case are not
            // treated as equal here.
            case 4: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    return ArchivePreviewUi.compareNullable(((DocumentEntry) obj).name, ((DocumentEntry) obj2).name);
                }
                return compareNullable;
            }
            // The base is another EntryComparator, so comparators chain: the inner one, with its
            // own tie-break, decides first.
            case 5: {
                EntryComparator base = (EntryComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            case 6: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            // Swapping the two entries reverses the tie-break: with sizes 100 and 500, the
            // 500-byte entry comes first.
            case 7: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    // Larger entries first
                    return ArchivePreviewUi.compareNullable(Long.valueOf(((DocumentEntry) obj2).size), Long.valueOf(((DocumentEntry) obj).size));
                }
                return compareNullable;
            }
            // The same swapped order on lastModified puts the larger timestamp first when the base
            // ties.
            case 8: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    // Newer entries first
                    return ArchivePreviewUi.compareNullable(Long.valueOf(((DocumentEntry) obj2).lastModified), Long.valueOf(((DocumentEntry) obj).lastModified));
                }
                return compareNullable;
            }
            case 9: {
                // Variant 9 orders search hits by the rank their item docId maps to.
                Map map = (Map) this.target;
                Integer rank = (Integer) map.get(((StorageSearchHit) obj).item.docId);
                // A hit whose docId is missing from the map gets Integer.MAX_VALUE. With ranks 3
                // and missing, the comparison is 3 against MAX_VALUE, so unranked hits come after
                // ranked ones.
                int intValue = rank != null ? rank.intValue() : Integer.MAX_VALUE;
                Integer otherRank = (Integer) map.get(((StorageSearchHit) obj2).item.docId);
                return ArchivePreviewUi.compareNullable(Integer.valueOf(intValue), Integer.valueOf(otherRank != null ? otherRank.intValue() : Integer.MAX_VALUE));
            }
            case 10: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
            // The default branch repeats the case-folded name tie-break, so an unknown variant
            // still needs a SortComparator target.
            default: {
                SortComparator base = (SortComparator) this.target;
                compareNullable = base.compare(obj, obj2);
                if (compareNullable == 0) {
                    String name = ((DocumentEntry) obj).name;
                    Locale locale = Locale.US;
                    String lower = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
                    String otherLower = ((DocumentEntry) obj2).name.toLowerCase(locale);
                    otherLower.getClass();
                    compareNullable = ArchivePreviewUi.compareNullable(lower, otherLower);
                }
                return compareNullable;
            }
        }
    }
}
