/*
 * Builds each file-list row from a DocumentEntry. A row is a card whose fill, border and elevation
 * show whether the entry's document id is in the selected set, with an optional round check
 * toggle, a type icon, a title, a subtitle and a trailing more button. The subtitle comes from the
 * labels map, keyed by the entry's URI string, when a label is present; otherwise it is folder
 * text, a formatted size or unknown-size text, followed by the modification date. Clicks go back
 * to the shared MainScreen through MultiActionClickListener and StreamTask2. Every call builds new
 * views, and convertView is never reused.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ellalix.securesaz.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FileListAdapter extends BaseAdapter {

    /**
     * DocumentEntry items in display order. getCount, getItem and getView all index this list
     * directly, so adapter positions are list indices.
     */
    public final List items;
    public final MainScreen screen;
    /**
     * Document ids of the selected entries. Lookups use contains, so ids must equal
     * DocumentEntry.documentId exactly.
     */
    public final Set selectedIds;
    /**
     * Optional subtitle overrides keyed by the entry URI's toString. A present value replaces both
     * the size and the date.
     */
    public final Map labels;
    /**
     * When false, a narrow 8 dp spacer takes the place of the 40 dp check toggle.
     */
    public final boolean selectable;

    public FileListAdapter(List list, MainScreen screen, Set set, Map map, boolean z) {
        this.items = list;
        this.screen = screen;
        this.selectedIds = set;
        this.labels = map;
        this.selectable = z;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        DocumentEntry entry = (DocumentEntry) this.items.get(i);
        String id = entry.documentId;
        String name = entry.name;
        // Selection is looked up once and then drives the background tint, border, elevation and
        // check toggle.
        boolean contains = this.selectedIds.contains(id);
        String key = entry.uri.toString();
        String label = (String) this.labels.get(key);
        MainScreen screen = this.screen;
        MainActivityInvoker strings = screen.strings;
        Palette2 palette = screen.palette();
        int mutedColor = palette.muted;
        int color = palette.accent;
        MainActivity activity = screen.activity;
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(screen.dp(6), screen.dp(9), screen.dp(6), screen.dp(9));
        // A selected row is filled with the accent color at alpha 24 of 255 and bordered in the
        // accent. Other rows use the palette surface and border colors.
        linearLayout.setBackground(screen.roundedBackground(contains ? Color.argb(24, Color.red(color), Color.green(color), Color.blue(color)) : palette.surface, contains ? color : palette.border, 15));
        // Selected rows sit at 2 dp elevation, the others at 1 dp.
        linearLayout.setElevation(screen.dp(contains ? 2 : 1));
        if (this.selectable) {
            Palette2 checkPalette = screen.palette();
            int checkColor = checkPalette.accent;
            int outlineColor = checkPalette.muted;
            FrameLayout frameLayout = new FrameLayout(activity);
            View view2 = new View(activity);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, which makes the toggle round.
            gradientDrawable.setShape(1);
            if (contains) {
                gradientDrawable.setColor(checkColor);
                gradientDrawable.setStroke(screen.dp(2), checkColor);
            } else {
                // An unselected toggle has a transparent fill and a 2 dp muted outline at alpha
                // 150.
                gradientDrawable.setColor(0);
                gradientDrawable.setStroke(screen.dp(2), Color.argb(150, Color.red(outlineColor), Color.green(outlineColor), Color.blue(outlineColor)));
            }
            view2.setBackground(gradientDrawable);
            // Gravity 17 centers the 24 dp circle, and the check mark below, inside the 40 dp
            // touch area.
            frameLayout.addView(view2, new FrameLayout.LayoutParams(screen.dp(24), screen.dp(24), 17));
            if (contains) {
                frameLayout.addView(screen.iconView(IconType.CHECK, -1, 14), new FrameLayout.LayoutParams(screen.dp(16), screen.dp(16), 17));
            }
            // The toggle is clickable but not focusable. getView sets no listener on the row
            // itself, so tapping the toggle dispatches kind 2 for this entry.
            frameLayout.setFocusable(false);
            frameLayout.setClickable(true);
            frameLayout.setContentDescription(name);
            MainScreen.applyPressEffect(frameLayout);
            frameLayout.setOnClickListener(new MultiActionClickListener(screen, entry, 2));
            linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(screen.dp(40), screen.dp(40)));
        } else {
            linearLayout.addView(new Space(activity), new LinearLayout.LayoutParams(screen.dp(8), screen.dp(40)));
        }
        boolean isDirectory = entry.isDirectory;
        long lastModified = entry.lastModified;
        // Checks run in order: directories first, then MIME types starting with image/, then
        // entries MainScreen.isArchive accepts, and otherwise a generic document.
        IconType iconType = isDirectory ? IconType.FOLDER : StringUtils.startsWithOrRegion(entry.mimeType, false, "image/") ? IconType.IMAGE : MainScreen.isArchive(entry) ? IconType.ARCHIVE : IconType.DOCUMENT;
        // Icon tint per type; ordinal 1 keeps the accent color
        int ordinal = iconType.ordinal();
        // Tints depend on enum ordinals, so reordering IconType changes which type gets which
        // color.
        if (ordinal == 34) {
            color = -14497864;
        } else if (ordinal == 3) {
            color = -9021483;
        } else if (ordinal != 1) {
            color = -1006790;
        }
        // The badge background reuses the chosen tint at alpha 18, so it always follows the icon
        // color. Size 44 matches the 44 dp layout params.
        linearLayout.addView(screen.iconBadge(iconType, color, Color.argb(18, Color.red(color), Color.green(color), Color.blue(color)), 44), new LinearLayout.LayoutParams(screen.dp(44), screen.dp(44)));
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        linearLayout2.setPadding(screen.dp(11), 0, screen.dp(6), 0);
        TextView title = screen.textView(name, 14.5f, palette.text, true);
        title.setSingleLine(true);
        // Middle ellipsizing keeps both the start and the end, including the extension, of a long
        // name visible.
        title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        linearLayout2.addView(title);
        String dateText = "";
        // A lastModified of 0 or less counts as unknown and leaves the date empty. Otherwise the
        // date is written as a two-digit day and month and a four-digit year, separated by dots.
        if (lastModified > 0) {
            dateText = new SimpleDateFormat("dd.MM.yyyy", new Locale("ru")).format(new Date(lastModified));
        }
        String subtitle = label;
        // Without a label, directories get folder text, sizes of 0 or more get the formatted size,
        // and negative sizes get unknown-size text. Both texts are looked up by key through
        // strings.transform.
        if (label == null) {
            if (isDirectory) {
                subtitle = (String) strings.transform("premium.item.folder");
            } else if (entry.size >= 0) {
                subtitle = ArchiveTasks2.formatSize(entry.size);
            } else {
                subtitle = (String) strings.transform("premium.item.size_unknown");
            }
        }
        // The date is appended only to files without a label, giving the size text, then " - ",
        // then the date. Folders and labeled rows show no date.
        if (label == null && dateText.length() > 0 && !isDirectory) {
            StringBuilder sb = new StringBuilder();
            sb.append(subtitle);
            sb.append(" - ");
            sb.append(dateText);
            subtitle = sb.toString();
        }
        TextView subtitleView = screen.textView(subtitle, 12.0f, mutedColor, false);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        linearLayout2.addView(subtitleView);
        // Zero width with weight 1 lets the text column fill the space left between the icon and
        // the more button.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The more button dispatches StreamTask2 kind 5 for this entry.
        linearLayout.addView(screen.iconButton(IconType.MORE, mutedColor, 0, new StreamTask2(screen, entry, 5)), new LinearLayout.LayoutParams(screen.dp(38), screen.dp(38)));
        FrameLayout frameLayout2 = new FrameLayout(activity);
        // 4 dp above and below each card leaves a gap between neighboring rows.
        frameLayout2.setPadding(0, screen.dp(4), 0, screen.dp(4));
        frameLayout2.addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
        return frameLayout2;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are positions rather than stable identifiers, so they change whenever items shift.
        return (long) i;
    }

    @Override
    public final Object getItem(int i) {
        return (DocumentEntry) this.items.get(i);
    }
}
