/*
 * Orders document entries, map entries, jobs or findings for sorting, with mode choosing the
 * element type and the key compared. Every branch delegates to ArchivePreviewUi.compareNullable;
 * some pass the pair in swapped order to reverse its result.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class SortComparator implements Comparator {

    /**
     * Picks the comparison; elements must be of the type the mode casts to, or compare throws
     * ClassCastException.
     */
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        switch(this.mode) {
            case 0:
                // Compares !isDirectory, so a directory supplies false and a file true; with false
                // ordered before true, directories come first. Modes 2, 3, 4, 8 to 12 and 14 do
                // the same.
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 1:
                // Both names are lower-cased with Locale.US, the first through the helper and the
                // second inline, so names that differ only in case compare equal; a null name
                // throws NullPointerException. Mode 13 repeats this.
                String firstName = MiscUtils.toLowerCaseWithLocale(Locale.US, ((DocumentEntry)first).name, Locale.US);
                String secondName = ((DocumentEntry)second).name;
                Locale locale = Locale.US;
                locale.getClass();
                secondName = secondName.toLowerCase(locale);
                secondName.getClass();
                result = ArchivePreviewUi.compareNullable(firstName, secondName);
                break;
            case 2:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 3:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 4:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 5:
                // Map keys are compared as String in first-then-second order.
                result = ArchivePreviewUi.compareNullable((String)((Map.Entry)first).getKey(), (String)((Map.Entry)second).getKey());
                break;
            case 6:
                // The values are passed second then first, reversing compareNullable's order for
                // Integer values; if that order is ascending, an entry holding 7 sorts ahead of
                // one holding 3.
                result = ArchivePreviewUi.compareNullable((Integer)((Map.Entry)second).getValue(), (Integer)((Map.Entry)first).getValue());
                break;
            case 7:
                // updatedAt is passed second then first, so the job order is the reverse of
                // compareNullable's order for those values.
                result = ArchivePreviewUi.compareNullable(((ArchiveJob)second).updatedAt, ((ArchiveJob)first).updatedAt);
                break;
            case 8:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 9:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 10:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 11:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 12:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            case 13:
                firstName = MiscUtils.toLowerCaseWithLocale(Locale.US, ((DocumentEntry)first).name, Locale.US);
                secondName = ((DocumentEntry)second).name;
                locale = Locale.US;
                locale.getClass();
                secondName = secondName.toLowerCase(locale);
                secondName.getClass();
                result = ArchivePreviewUi.compareNullable(firstName, secondName);
                break;
            case 14:
                result = ArchivePreviewUi.compareNullable(!((DocumentEntry)first).isDirectory, !((DocumentEntry)second).isDirectory);
                break;
            default:
                // Every other mode, negative ones included, compares findings by riskDelta in
                // swapped order, reversing compareNullable's result.
                result = ArchivePreviewUi.compareNullable(((Finding)second).riskDelta, ((Finding)first).riskDelta);
        }

        return result;
    }
}
