/*
 * Builds rounded list rows made of an icon circle, a title, an optional subtitle and an optional
 * check, and holds small helpers around them. createItemRow is the shared builder. createBackRow,
 * createInfoRow and createFileRow only choose its icon, tint, texts and flag bits, and
 * createFileRow also derives the icon and a size subtitle from a DocumentEntry. The static helpers
 * map filter keys to categories, pick a non-clashing file name and summarise high-risk archive
 * entries. Colours are read from UiTheme when each row is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class ViewFactory implements Finder, DocumentResolver {
    /**
     * Four shared instances; none holds state, since the class has no instance fields.
     */
    public static final ViewFactory primary = new ViewFactory();
    public static final ViewFactory secondary = new ViewFactory();
    public static final ViewFactory tertiary = new ViewFactory();
    public static final ViewFactory quaternary = new ViewFactory();
    /** Marks a SynchronizedLazy whose value is not computed yet. */
    public static final ViewFactory UNINITIALIZED = secondary;

    /**
     * Scales dp by the display density and truncates toward zero: at density 2.75, 12 dp gives 33
     * px and 11 dp gives 30 px.
     */
    public static final int dpToPx(Context context, int i) {
        return (int) (i * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns null when no entry is high risk, not a directory and not blocked. Otherwise the count
     * covers every matching entry and the text covers at most five.
     */
    public static SuspiciousExtractionPrompt summarizeHighPriority(ArchiveResult result) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : result.entries) {
            ArchiveEntry entry = (ArchiveEntry) obj;
            if (!entry.directory && !entry.blocked && entry.riskLevel == RiskLevel2.HIGH) {
                arrayList.add(obj);
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        // Entries beyond the fifth add only " …" to the text: seven matches give a count of 7 and
        // the first five, each rendered by the DispatchFunction, joined with ", ".
        return new SuspiciousExtractionPrompt(arrayList.size(), CollectionUtils.joinToString(CollectionUtils.take(arrayList, 5), ", ", null, null, new DispatchFunction(13), 30) + (arrayList.size() > 5 ? " …" : ""));
    }

    /**
     * Bits of defaults override arguments: 32 forces selected off, 64 forces muted off, and 128
     * enables the trailing check icon, which appears only when the row is also selected.
     */
    public static FrameLayout createItemRow(ViewFactory manager, Context context, IconType iconType, int tint, String title, String subtitle, boolean selected, boolean muted, int defaults) {
        if ((defaults & 32) != 0) {
            selected = false;
        }
        if ((defaults & 64) != 0) {
            muted = false;
        }
        boolean showCheck = (defaults & 128) != 0;
        boolean dark = UiTheme.dark;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(16);
        linearLayout.setPadding(dpToPx(context, 12), dpToPx(context, 11), dpToPx(context, 12), dpToPx(context, 11));
        int background;
        // Each channel blends surface and accent with weights that sum to one: a surface red of
        // 200 and an accent red of 100 give 176.47 + 11.76 = 188.24, truncated to 188.
        if (selected) {
            // Mix about 12% of the accent into the surface colour.
            int accent = UiTheme.accent;
            int surface = UiTheme.surfaceColor();
            float redPart = Color.red(accent) * 0.11764706f;
            int red = (int) (Color.red(surface) * 0.88235295f + redPart);
            float greenPart = Color.green(accent) * 0.11764706f;
            int green = (int) (Color.green(surface) * 0.88235295f + greenPart);
            float bluePart = Color.blue(accent) * 0.11764706f;
            background = Color.rgb(red, green, (int) (Color.blue(surface) * 0.88235295f + bluePart));
        } else {
            background = UiTheme.surfaceColor();
        }
        // Selected rows get an accent border, others the input background colour.
        linearLayout.setBackground(UiTheme.roundedBackground(background, selected ? UiTheme.accent : UiTheme.inputBackgroundColor(), 15));
        FrameLayout frameLayout = new FrameLayout(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // The icon circle is the tint at alpha 14 when muted and 24 otherwise; muted also greys
        // the icon and title and drops bold.
        gradientDrawable.setColor(Color.argb(muted ? 14 : 24, Color.red(tint), Color.green(tint), Color.blue(tint)));
        frameLayout.setBackground(gradientDrawable);
        IconView iconView = new IconView(context);
        iconView.setIcon(iconType);
        iconView.setColor(muted ? UiTheme.hintColor() : tint);
        iconView.setStrokeDp(1.9f);
        frameLayout.addView(iconView, new FrameLayout.LayoutParams(dpToPx(context, 22), dpToPx(context, 22), 17));
        linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(dpToPx(context, 40), dpToPx(context, 40)));
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setPadding(dpToPx(context, 12), 0, dpToPx(context, 8), 0);
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(14.5f);
        // Muted is checked before selected, so a muted selected row shows the hint colour.
        textView.setTextColor(muted ? UiTheme.hintColor() : selected ? UiTheme.accent : UiTheme.textColor());
        textView.setTypeface(muted ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        linearLayout2.addView(textView);
        // A null or blank subtitle adds no second line, which keeps back and info rows to one
        // line.
        if (subtitle != null && !StringUtils.isBlank(subtitle)) {
            TextView textView2 = new TextView(context);
            textView2.setText(subtitle);
            textView2.setTextSize(12.0f);
            textView2.setTextColor(UiTheme.hintColor());
            textView2.setSingleLine(true);
            linearLayout2.addView(textView2);
        }
        // Width 0 with weight 1 lets the text column take the space left between the icon and the
        // check.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        if (showCheck && selected) {
            IconView iconView2 = new IconView(context);
            iconView2.setIcon(IconType.CHECK);
            iconView2.setColor(UiTheme.accent);
            iconView2.setStrokeDp(2.2f);
            linearLayout.addView(iconView2, new LinearLayout.LayoutParams(dpToPx(context, 20), dpToPx(context, 20)));
        }
        FrameLayout frameLayout2 = new FrameLayout(context);
        frameLayout2.setPadding(0, dpToPx(context, 4), 0, dpToPx(context, 4));
        frameLayout2.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));
        return frameLayout2;
    }

    /**
     * Matching is exact and case-sensitive; any other key, such as "Images", falls back to ALL,
     * and a null key throws a NullPointerException from the string switch.
     */
    public static FileCategory2 parseFilter(String key) {
        switch (key) {
            case "archives":
                return FileCategory2.ARCHIVES;
            case "images":
                return FileCategory2.IMAGES;
            case "folders":
                return FileCategory2.FOLDERS;
            case "documents":
                return FileCategory2.DOCUMENTS;
            default:
                break;
        }
        return FileCategory2.ALL;
    }

    /**
     * Comparison ignores case using Locale.ROOT, and a returned name keeps the original's case.
     */
    public static String makeUniqueName(String originalName, LinkedHashSet existingNames, ResultSupplier resultSupplier) {
        HashSet lowerNames = new HashSet(existingNames.size());
        Iterator it = existingNames.iterator();
        while (it.hasNext()) {
            String lowerCase = ((String) it.next()).toLowerCase(Locale.ROOT);
            lowerNames.add(lowerCase);
        }
        String lowerOriginal = originalName.toLowerCase(Locale.ROOT);
        if (!lowerNames.contains(lowerOriginal)) {
            return originalName;
        }
        // The extension split needs a dot after the first character, so ".profile" keeps its whole
        // name as the base and gets " (1)" appended at the end.
        Pair pair = StringUtils.lastIndexOf(originalName, '.') > 0 ? new Pair(originalName.substring(0, StringUtils.lastIndexOf(originalName, '.')), originalName.substring(StringUtils.lastIndexOf(originalName, '.'))) : new Pair(originalName, "");
        String baseName = (String) pair.first;
        String extension = (String) pair.second;
        // Example: with "report.pdf" and "report (1).pdf" taken, "Report.PDF" becomes "Report
        // (2).PDF". Candidates are not added to existingNames, so the caller must record the
        // result before naming another file.
        for (int i = 1; i < 1000; i++) {
            String candidate = baseName + " (" + i + ")" + extension;
            String lowerCandidate = candidate.toLowerCase(Locale.ROOT);
            if (!lowerNames.contains(lowerCandidate)) {
                return candidate;
            }
        }
        // After 999 clashing numbers the supplier's value is appended after an underscore, without
        // checking it against the set.
        return originalName + "_" + resultSupplier.get();
    }

    @Override // unnamed.DocumentResolver
    public Logger resolve(String str) {
        return NopLogger.INSTANCE;
    }

    public FrameLayout createBackRow(Context context, String title) {
        boolean dark = UiTheme.dark;
        int color = UiTheme.hintColor();
        // Flag 32 forces selected off; with muted true the row uses hint colours and a regular
        // typeface.
        return createItemRow(this, context, IconType.BACK, color, title, null, false, true, 32);
    }

    @Override // unnamed.Finder
    public Object find(Object stmt, Object type) {
        try {
            File file = (File) stmt;
            IOException iOException = (IOException) type;
            throw iOException;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public FrameLayout createFileRow(Context context, DocumentEntry item, boolean selected, MainActivityInvoker strings) {
        String name = item.name;
        // The extension is the text after the last dot, or empty when there is none, compared in
        // lower case against a fixed archive list.
        String extension = StringUtils.substringAfterLast(name, '.', "");
        Locale locale = Locale.US;
        String lowerExtension = MiscUtils.toLowerCaseWithLocale(locale, extension, locale);
        boolean isArchive = ArrayUtils.asList(new String[]{"zip", "saz", "7z", "rar", "tar", "gz", "bz2", "xz", "jar", "apk", "aar",
                "war"}).contains(lowerExtension);
        String mimeType = item.mimeType;
        int unitIndex = 0;
        boolean isImage = StringUtils.startsWithOrRegion(mimeType, false, "image/");
        boolean isDirectory = item.isDirectory;
        // Folder wins over image, image over archive, and anything else is a document; the tint
        // follows the same order.
        IconType iconType = isDirectory ? IconType.FOLDER : isImage ? IconType.IMAGE : isArchive ? IconType.ARCHIVE : IconType.DOCUMENT;
        int tint = isDirectory ? UiTheme.accent : isImage ? -14497864 : isArchive ? -9021483 : -1006790;
        String subtitle;
        if (isDirectory) {
            subtitle = (String) strings.transform("premium.item.folder");
        } else {
            long size = item.size;
            // A negative size means unknown and shows the size_unknown text.
            if (size >= 0L) {
                if (size < 1024L) {
                    subtitle = size + " B";
                } else {
                    String[] units = {"KB", "MB", "GB", "TB"};
                    double value;
                    // Divides by 1024 until the value is below 1024 or TB is reached: 5,242,880
                    // bytes gives 5120 KB, then 5.0, shown as "5.0 MB". Values of 100 or more drop
                    // the decimal, so 153,600 bytes shows "150 KB".
                    for (value = size / 1024.0; value >= 1024.0 && unitIndex < 3; value /= 1024.0, unitIndex++) {}
                    subtitle = String.format(Locale.US, value >= 100.0 ? "%.0f %s" : "%.1f %s",
                            Arrays.copyOf(new Object[]{Double.valueOf(value), units[unitIndex]}, 2));
                }
            } else {
                subtitle = (String) strings.transform("premium.item.size_unknown");
            }
        }
        // 192 sets bits 64 and 128: the row is never muted and shows the check when selected.
        return createItemRow(this, context, iconType, tint, item.name, subtitle, selected, false, 192);
    }

    public FrameLayout createInfoRow(Context context, String title) {
        boolean dark = UiTheme.dark;
        int color = UiTheme.hintColor();
        // Same flags as the back row: never selected, muted, no check.
        return createItemRow(this, context, IconType.INFO, color, title, null, false, true, 32);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts rethrowing checked
        // exceptions; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
