/*
 * Fills a LinearLayout with one of two screen tabs, picked by kind. 0 builds an archive tab: a
 * gradient hero card, a two-column grid of format tiles, archive setting rows and a card of engine
 * actions. Any other value builds a settings tab with theme pills, accent swatches, behavior
 * switches and system rows. All views come from the MainScreen's activity and helper methods, and
 * texts come from its strings lookup. Current values such as the selected format, theme, accent
 * and preferences are read once while building, so a tab shows state as of that call. Taps go to
 * listener objects built with the screen and a key, color or code.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import kotlin.Unit;

public final class PremiumViewFactory implements Transformer2 {

    /**
     * Chooses the branch in transform: 0 builds the archive tab and every other value falls to the
     * settings tab.
     */
    public final int kind;

    /**
     * Supplies the activity, dp conversion, localized strings, palettes, view helpers and app
     * model for every view built here.
     */
    public final MainScreen screen;

    /**
     * Read only for the muted color of the closing note in each tab; all other colors come from
     * fresh screen.palette() calls.
     */
    public final Palette basePalette;

    public PremiumViewFactory(MainScreen screen, Palette basePalette, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.basePalette = basePalette;
    }

    /**
     * Appends views to parent, which must be a LinearLayout, and always returns Unit.INSTANCE.
     */
    @Override
    public final Object transform(Object parent) {
        // Any kind other than 0, including negatives, takes the default branch.
        switch (kind) {
            case 0:
                // A non-null parent of another type fails here with a ClassCastException before
                // any view is added.
                LinearLayout archiveTab = (LinearLayout) parent;
                // Each Triple holds the format label, its localized subtitle and whether it can be
                // created. Only ZIP is true, so the other three tiles later get the uncreatable
                // note.
                Triple[] triples = {new Triple("ZIP", this.screen.strings.transform("premium.format.zip.sub"), Boolean.TRUE), new Triple("RAR", this.screen.strings.transform("premium.format.rar.sub"), Boolean.FALSE), new Triple("7Z", this.screen.strings.transform("premium.format.7z.sub"), Boolean.FALSE), new Triple("TAR", this.screen.strings.transform("premium.format.tar.sub"), Boolean.FALSE)};
                Palette2 heroPalette = this.screen.palette();
                LinearLayout heroCard = new LinearLayout(this.screen.activity);
                // Orientation 1 stacks children vertically; 0, used for the rows below, lays them
                // out side by side.
                heroCard.setOrientation(1);
                heroCard.setPadding(this.screen.dp(20), this.screen.dp(18), this.screen.dp(18), this.screen.dp(16));

                // The gradient runs top-left to bottom-right and ends in the current accent, so
                // the hero follows the chosen accent while its first two stops stay fixed.
                GradientDrawable heroBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{-15003085, -14017965, heroPalette.accent});
                heroBackground.setCornerRadius(this.screen.dp(24));
                heroCard.setBackground(heroBackground);
                heroCard.setElevation(this.screen.dp(7));

                LinearLayout heroRow = new LinearLayout(this.screen.activity);
                heroRow.setOrientation(0);
                // Gravity 16 centers the text column and the logo vertically within the row.
                heroRow.setGravity(16);

                LinearLayout heroTextColumn = new LinearLayout(this.screen.activity);
                heroTextColumn.setOrientation(1);
                heroTextColumn.addView(this.screen.createText((String) this.screen.strings.transform("premium.hero.title"), 22.0f, -1, true));

                // The subtitle is white at alpha 210 of 255, so it sits a little dimmer than the
                // title.
                TextView heroSubtitle = this.screen.createText((String) this.screen.strings.transform("premium.hero.sub"), 13.0f, Color.argb(210, 255, 255, 255), false);
                heroSubtitle.setPadding(0, this.screen.dp(6), this.screen.dp(6), 0);
                heroTextColumn.addView(heroSubtitle);

                // Width 0 with weight 1 gives the text column all the width left after the fixed
                // 94 by 86 dp logo.
                heroRow.addView(heroTextColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));

                LogoView logo = new LogoView(this.screen.activity);
                logo.primaryColor = heroPalette.accent;
                logo.secondaryColor = -14497864;
                heroRow.addView(logo, new LinearLayout.LayoutParams(this.screen.dp(94), this.screen.dp(86)));

                // Height 0 with weight 1 lets this row take whatever height of the 218 dp card the
                // chip row and the padding leave.
                heroCard.addView(heroRow, new LinearLayout.LayoutParams(-1, 0, 1.0f));

                LinearLayout chipRow = new LinearLayout(this.screen.activity);
                chipRow.setOrientation(0);

                // The create chip uses the accent color and a PremiumMenuAction with code 6. The
                // extract chip uses a fixed color and the app model's unpackArchive action.
                LinearLayout createArchiveChip = this.screen.createChip((String) this.screen.strings.transform("premium.hero.create"), IconType.PLUS, heroPalette.accent, new PremiumMenuAction(this.screen, 6));
                LinearLayout.LayoutParams createArchiveChipParams = new LinearLayout.LayoutParams(0, this.screen.dp(52), 1.0f);
                // Facing margins of 6 dp on each of the two equally weighted chips leave a 12 dp
                // gap between them.
                createArchiveChipParams.setMargins(0, 0, this.screen.dp(6), 0);
                chipRow.addView(createArchiveChip, createArchiveChipParams);

                LinearLayout extractChip = this.screen.createChip((String) this.screen.strings.transform("premium.hero.extract"), IconType.UNPACK, -14497864, this.screen.appModel.unpackArchive);
                LinearLayout.LayoutParams extractChipParams = new LinearLayout.LayoutParams(0, this.screen.dp(52), 1.0f);
                extractChipParams.setMargins(this.screen.dp(6), 0, 0, 0);
                chipRow.addView(extractChip, extractChipParams);

                heroCard.addView(chipRow);

                archiveTab.addView(heroCard, new LinearLayout.LayoutParams(-1, this.screen.dp(218)));

                // Section titles get an 18 dp top margin from topMarginParams, separating them
                // from the block above.
                archiveTab.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.archive.format")), MainScreen.topMarginParams(this.screen.dp(18)));

                Palette2 formatPalette = this.screen.palette();
                List<Triple> formats = (List<Triple>) CollectionUtils.listOf(triples);
                LinearLayout formatGrid = new LinearLayout(this.screen.activity);
                formatGrid.setOrientation(1);

                // Split the formats into rows of two.
                Iterable rows;
                // The formats are cut into rows of at most two. For a random-access list the rows
                // are built by index: with the four formats, capacity is 4 / 2 + 0 = 2, and starts
                // 0 and 2 each take two items. Three formats would give capacity 2 and a last row
                // of one.
                if (formats instanceof RandomAccess) {
                    int size = formats.size();
                    ArrayList chunks = new ArrayList((size / 2) + (size % 2 == 0 ? 0 : 1));
                    // start >= 0 stops the loop if start += 2 wraps past Integer.MAX_VALUE.
                    for (int start = 0; start >= 0 && start < size; start += 2) {
                        int chunkSize = size - start < 2 ? size - start : 2;
                        ArrayList chunk = new ArrayList(chunkSize);
                        for (int offset = 0; offset < chunkSize; offset++) {
                            chunk.add(formats.get(offset + start));
                        }
                        chunks.add(chunk);
                    }
                    rows = chunks;
                } else {
                    // Other lists go through a LazyIterator fed by a RestrictedSequenceCoroutine
                    // over the list's iterator. The two are linked to each other before the first
                    // hasNext, and each value they produce is cast to a row List.
                    ArrayList chunks = new ArrayList();
                    Iterator<Triple> it = formats.iterator();
                    Iterator sequence;
                    // An empty list gets an empty iterator, so no rows are produced and the grid stays
                    // empty.
                    if (!it.hasNext()) {
                        sequence = Collections.emptyIterator();
                    } else {
                        LazyIterator lazyIterator = new LazyIterator();
                        RestrictedSequenceCoroutine restrictedContinuation = new RestrictedSequenceCoroutine(it, lazyIterator);
                        restrictedContinuation.scope = lazyIterator;
                        lazyIterator.source = restrictedContinuation;
                        sequence = lazyIterator;
                    }
                    while (sequence.hasNext()) {
                        chunks.add((List) sequence.next());
                    }
                    rows = chunks;
                }

                // rowIndex and columnIndex decide which tiles get top and side margins; the
                // negative checks throw if either count wraps around.
                int rowIndex = 0;
                for (Object row : rows) {
                    int nextRowIndex = rowIndex + 1;
                    if (rowIndex < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    LinearLayout rowLayout = new LinearLayout(this.screen.activity);
                    rowLayout.setOrientation(0);

                    int columnIndex = 0;
                    for (Object item : (List) row) {
                        int nextColumnIndex = columnIndex + 1;
                        if (columnIndex < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                        Triple triple = (Triple) item;
                        String label = (String) triple.first;
                        String subtitle = (String) triple.second;
                        boolean creatable = ((Boolean) triple.third).booleanValue();
                        // A tile is selected when the screen's archiveFormat matches its label,
                        // and that flag drives its fill, elevation and text colors.
                        boolean selected = Utils.equalsNullSafe(this.screen.archiveFormat, label);

                        LinearLayout tile = new LinearLayout(this.screen.activity);
                        tile.setOrientation(1);
                        tile.setGravity(17);
                        tile.setPadding(this.screen.dp(10), this.screen.dp(13), this.screen.dp(10), this.screen.dp(12));
                        // Selected tiles use the accent for both fill and border; the others use
                        // the surface fill and the border color, all with a corner radius of 16.
                        tile.setBackground(this.screen.createRoundedBackground(selected ? formatPalette.accent : formatPalette.surface, selected ? formatPalette.accent : formatPalette.border, 16));

                        tile.setElevation(this.screen.dp(selected ? 4 : 1));

                        // Selected tiles use a fixed title color and a translucent white subtitle
                        // in place of the palette's text and muted colors.
                        TextView labelText = this.screen.createText(label, 18.0f, selected ? -1 : formatPalette.text, true);
                        labelText.setGravity(17);
                        tile.addView(labelText);

                        TextView subtitleText = this.screen.createText(subtitle, 11.5f, selected ? Color.argb(220, 255, 255, 255) : formatPalette.muted, false);
                        subtitleText.setGravity(17);
                        tile.addView(subtitleText);

                        // Only non-creatable formats, here RAR, 7Z and TAR, get the extra note,
                        // shown in the warning color unless the tile is selected.
                        if (!creatable) {
                            TextView uncreatableText = this.screen.createText((String) this.screen.strings.transform("premium.format.uncreatable"), 9.5f, selected ? -1 : formatPalette.warning, true);
                            uncreatableText.setGravity(17);
                            tile.addView(uncreatableText);
                        }

                        MainScreen.makeClickable(tile);
                        // The tap passes the format label with code 2 to ActionClickListener3.
                        tile.setOnClickListener(new ActionClickListener3(this.screen, label, 2));

                        LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(0, this.screen.dp(94), 1.0f);
                        // Margins leave a 10 dp gap: column 0 gets 5 dp on its right, column 1
                        // gets 5 dp on its left, and every row after the first gets 10 dp on top.
                        // A single tile in a last row still fills the whole row width and keeps
                        // its 5 dp right margin.
                        tileParams.setMargins(columnIndex == 0 ? 0 : this.screen.dp(5), rowIndex == 0 ? 0 : this.screen.dp(10), columnIndex == 0 ? this.screen.dp(5) : 0, 0);
                        rowLayout.addView(tile, tileParams);

                        columnIndex = nextColumnIndex;
                    }

                    formatGrid.addView(rowLayout, new LinearLayout.LayoutParams(-1, -2));
                    rowIndex = nextRowIndex;
                }

                archiveTab.addView(formatGrid, new LinearLayout.LayoutParams(-1, -2));

                archiveTab.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.archive.settings")), MainScreen.topMarginParams(this.screen.dp(18)));

                // The value text shows compressionLabel of the current compressionLevel, and a tap
                // goes to PremiumMenuAction code 4.
                LinearLayout levelRow = this.screen.createRow(IconType.SPEED, (String) this.screen.strings.transform("premium.archive.level"), (String) this.screen.strings.transform("premium.archive.level.sub"), this.screen.compressionLabel(this.screen.compressionLevel), new PremiumMenuAction(this.screen, 4));
                archiveTab.addView(levelRow);

                // The switch starts from archivePasswordEnabled and uses SettingsToggleHandler
                // code 0, while the settings tab uses codes 1 to 3.
                LinearLayout passwordRow = this.screen.createSwitchRow(IconType.LOCK, (String) this.screen.strings.transform("premium.archive.password"), (String) this.screen.strings.transform("premium.archive.password.sub"), this.screen.archivePasswordEnabled, new SettingsToggleHandler(this.screen, 0));
                archiveTab.addView(passwordRow, MainScreen.topMarginParams(this.screen.dp(10)));

                // This row shares chooseDefaultExtractFolder with the default extract row of the
                // settings tab, but shows a fixed localized action text instead of the stored
                // folder.
                LinearLayout destinationRow = this.screen.createRow(IconType.DESTINATION, (String) this.screen.strings.transform("premium.archive.dest"), (String) this.screen.strings.transform("premium.archive.dest.sub"), (String) this.screen.strings.transform("premium.archive.dest.choose"), this.screen.appModel.chooseDefaultExtractFolder);
                archiveTab.addView(destinationRow, MainScreen.topMarginParams(this.screen.dp(10)));

                archiveTab.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.archive.phx_engine")), MainScreen.topMarginParams(this.screen.dp(18)));

                // The engine card holds five action rows. addListRow takes a color, the action,
                // the icon, the target card and the label, in that order.
                Palette2 enginePalette = this.screen.palette();
                LinearLayout engineCard = new LinearLayout(this.screen.activity);
                engineCard.setOrientation(1);
                engineCard.setBackground(this.screen.createRoundedBackground(enginePalette.surface, enginePalette.border, 18));
                engineCard.setElevation(this.screen.dp(2));
                engineCard.setPadding(this.screen.dp(10), this.screen.dp(10), this.screen.dp(10), this.screen.dp(10));

                this.screen.addListRow(-14497864, this.screen.appModel.phxVerifyArchive, IconType.CHECK, engineCard, (String) this.screen.strings.transform("phx.verify"));
                this.screen.addListRow(enginePalette.accent, this.screen.appModel.phxAnalyzeArchive, IconType.SEARCH, engineCard, (String) this.screen.strings.transform("phx.analysis"));
                this.screen.addListRow(-9021483, this.screen.appModel.phxListArchive, IconType.TASKS, engineCard, (String) this.screen.strings.transform("phx.list"));
                this.screen.addListRow(enginePalette.text, this.screen.appModel.phxReportArchive, IconType.DOCUMENT, engineCard, (String) this.screen.strings.transform("phx.report"));
                this.screen.addListRow(enginePalette.warning, this.screen.appModel.phxGuardArchive, IconType.STORAGE, engineCard, (String) this.screen.strings.transform("phx.guard"));
                archiveTab.addView(engineCard, new LinearLayout.LayoutParams(-1, -2));

                // The closing note takes the muted color from basePalette and a 24 dp bottom
                // padding, so the tab ends with space below.
                TextView noteText = this.screen.createText((String) this.screen.strings.transform("premium.archive.note"), 12.0f, basePalette.muted, false);
                noteText.setPadding(this.screen.dp(4), this.screen.dp(12), this.screen.dp(4), this.screen.dp(24));
                archiveTab.addView(noteText);
                return Unit.INSTANCE;
            default:
                // Same cast rule as the archive tab: a non-null parent of another type throws
                // before anything is added.
                LinearLayout settingsTab = (LinearLayout) parent;
                settingsTab.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.settings.appearance")));

                Palette2 themePalette = this.screen.palette();
                // The theme value is read once here and must be non-null, since equals is called
                // on it for each pill.
                String currentTheme = (String) this.screen.appModel.theme.get();

                LinearLayout themeCard = new LinearLayout(this.screen.activity);
                themeCard.setOrientation(1);
                themeCard.setPadding(this.screen.dp(14), this.screen.dp(13), this.screen.dp(14), this.screen.dp(13));
                themeCard.setBackground(this.screen.createRoundedBackground(themePalette.surface, themePalette.border, 16));
                themeCard.setElevation(this.screen.dp(1));

                LinearLayout themeHeader = new LinearLayout(this.screen.activity);
                themeHeader.setOrientation(0);
                themeHeader.setGravity(16);
                themeHeader.addView(this.screen.createCircleIcon(IconType.SUN, themePalette.accent, Color.argb(18, 124, 58, 237), 40), new LinearLayout.LayoutParams(this.screen.dp(40), this.screen.dp(40)));

                TextView themeTitle = this.screen.createText((String) this.screen.strings.transform("premium.theme"), 15.0f, themePalette.text, true);
                themeTitle.setPadding(this.screen.dp(11), 0, 0, 0);
                themeHeader.addView(themeTitle);
                themeCard.addView(themeHeader);

                LinearLayout pillRow = new LinearLayout(this.screen.activity);
                pillRow.setOrientation(0);
                pillRow.setPadding(this.screen.dp(3), this.screen.dp(3), this.screen.dp(3), this.screen.dp(3));
                pillRow.setBackground(this.screen.createRoundedBackground(themePalette.surfaceAlt, themePalette.border, 13));

                // Each Pair is a stored theme key and its localized label. The key, not the label,
                // is compared with the current theme and handed to the click listener with code 1.
                Pair[] pairs = {new Pair("light", this.screen.strings.transform("settings.theme.light")), new Pair("dark", this.screen.strings.transform("settings.theme.dark")), new Pair("system", this.screen.strings.transform("premium.theme.system"))};
                for (Pair pair : (List<Pair>) CollectionUtils.listOf(pairs)) {
                    String themeKey = (String) pair.first;
                    String themeLabel = (String) pair.second;
                    boolean selected = currentTheme.equals(themeKey);
                    // The selected flag is passed as the last createText argument as well as
                    // choosing the text color.
                    TextView pill = this.screen.createText(themeLabel, 11.5f, selected ? -1 : themePalette.muted, selected);
                    pill.setGravity(17);
                    // Only the selected pill gets the accent fill; the others pass 0 and no
                    // border.
                    pill.setBackground(this.screen.createRoundedBackground(selected ? themePalette.accent : 0, null, 10));
                    pill.setOnClickListener(new ActionClickListener3(this.screen, themeKey, 1));

                    // Three pills of weight 1 split the row evenly. Each is 38 dp tall, which fits
                    // the 44 dp row minus its 3 dp top and bottom padding.
                    pillRow.addView(pill, new LinearLayout.LayoutParams(0, this.screen.dp(38), 1.0f));
                }

                LinearLayout.LayoutParams pillRowParams = new LinearLayout.LayoutParams(-1, this.screen.dp(44));
                pillRowParams.setMargins(0, this.screen.dp(12), 0, 0);
                themeCard.addView(pillRow, pillRowParams);

                settingsTab.addView(themeCard);

                Palette2 accentPalette = this.screen.palette();
                // The stored accent is read as a Number and compared by value with each swatch
                // color.
                int currentAccent = ((Number) this.screen.appModel.accent.get()).intValue();
                // Five fixed swatch colors, shown in this order.
                Iterable<Integer> accentColors = (Iterable<Integer>) CollectionUtils.listOf(new Integer[]{-8635667, -15242241, -14497864, -17106, -42149});

                LinearLayout accentCard = new LinearLayout(this.screen.activity);
                accentCard.setOrientation(1);
                accentCard.setPadding(this.screen.dp(14), this.screen.dp(13), this.screen.dp(14), this.screen.dp(13));
                accentCard.setBackground(this.screen.createRoundedBackground(accentPalette.surface, accentPalette.border, 16));
                accentCard.setElevation(this.screen.dp(1));

                LinearLayout accentHeader = new LinearLayout(this.screen.activity);
                accentHeader.setOrientation(0);
                accentHeader.setGravity(16);
                accentHeader.addView(this.screen.createCircleIcon(IconType.PALETTE, accentPalette.accent, Color.argb(18, 124, 58, 237), 40), new LinearLayout.LayoutParams(this.screen.dp(40), this.screen.dp(40)));

                TextView accentTitle = this.screen.createText((String) this.screen.strings.transform("premium.accent"), 15.0f, accentPalette.text, true);
                accentTitle.setPadding(this.screen.dp(11), 0, 0, 0);
                // A single line ending in an ellipsis, with width 0 and weight 1, keeps a long
                // title from pushing the header wider than the card.
                accentTitle.setSingleLine(true);
                accentTitle.setEllipsize(TextUtils.TruncateAt.END);
                accentHeader.addView(accentTitle, new LinearLayout.LayoutParams(0, -2, 1.0f));
                accentCard.addView(accentHeader, new LinearLayout.LayoutParams(-1, -2));

                LinearLayout swatchRow = new LinearLayout(this.screen.activity);
                swatchRow.setOrientation(0);
                swatchRow.setGravity(17);

                for (int color : accentColors) {
                    FrameLayout swatchCell = new FrameLayout(this.screen.activity);
                    View swatch = new View(this.screen.activity);
                    GradientDrawable swatchBackground = new GradientDrawable();
                    // Shape 1 is an oval, so each swatch is drawn as a 34 dp circle.
                    swatchBackground.setShape(1);
                    swatchBackground.setColor(color);

                    // Only the swatch equal to the current accent gets a 3 dp ring in the text
                    // color. If the stored accent matches none of the five, no swatch is marked.
                    if (currentAccent == color) {
                        swatchBackground.setStroke(this.screen.dp(3), accentPalette.text);
                    }
                    swatch.setBackground(swatchBackground);
                    MainScreen.makeClickable(swatch);
                    // A tap hands the swatch color to ReportClickListener.
                    swatch.setOnClickListener(new ReportClickListener(this.screen, color));
                    // Each swatch is centered by gravity 17 in a FrameLayout cell, and the five
                    // cells of weight 1 share the row width, each 44 dp tall.
                    swatchCell.addView(swatch, new FrameLayout.LayoutParams(this.screen.dp(34), this.screen.dp(34), 17));
                    swatchRow.addView(swatchCell, new LinearLayout.LayoutParams(0, this.screen.dp(44), 1.0f));
                }

                LinearLayout.LayoutParams swatchRowParams = new LinearLayout.LayoutParams(-1, -2);
                swatchRowParams.topMargin = this.screen.dp(12);
                accentCard.addView(swatchRow, swatchRowParams);

                settingsTab.addView(accentCard, MainScreen.topMarginParams(this.screen.dp(10)));

                settingsTab.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.settings.behavior")), MainScreen.topMarginParams(this.screen.dp(20)));

                // When the stored default extract folder is empty, the localized hint is shown
                // where other rows put their sub text; otherwise the stored folder label itself is
                // shown.
                CharSequence extractLabel = (CharSequence) this.screen.appModel.defaultExtractFolder.get();
                settingsTab.addView(this.screen.createRow(IconType.DESTINATION, (String) this.screen.strings.transform("premium.settings.default_extract"), StringUtils.isEmpty(extractLabel) ? (String) this.screen.strings.transform("premium.settings.default_extract.sub") : (String) extractLabel, (String) this.screen.strings.transform("premium.settings.change"), this.screen.appModel.chooseDefaultExtractFolder));

                // Notifications and auto cleanup read their preference keys with TRUE as the
                // default, so both switches show as on until a value is stored.
                LinearLayout notificationsRow = this.screen.createSwitchRow(IconType.BELL, (String) this.screen.strings.transform("premium.settings.notifications"), (String) this.screen.strings.transform("premium.settings.notifications.sub"), ((Boolean) this.screen.appModel.preference.find("notifications", Boolean.TRUE)).booleanValue(), new SettingsToggleHandler(this.screen, 1));
                settingsTab.addView(notificationsRow, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout autoCleanRow = this.screen.createSwitchRow(IconType.CLEAN, (String) this.screen.strings.transform("premium.settings.autoclean"), (String) this.screen.strings.transform("premium.settings.autoclean.sub"), ((Boolean) this.screen.appModel.preference.find("auto_cleanup", Boolean.TRUE)).booleanValue(), new SettingsToggleHandler(this.screen, 2));
                settingsTab.addView(autoCleanRow, MainScreen.topMarginParams(this.screen.dp(10)));

                // The remember-password switch always starts off, because it is given a literal
                // false rather than a stored preference.
                LinearLayout rememberPasswordRow = this.screen.createSwitchRow(IconType.KEY, (String) this.screen.strings.transform("premium.settings.remember_pw"), (String) this.screen.strings.transform("premium.settings.remember_pw.sub"), false, new SettingsToggleHandler(this.screen, 3));
                settingsTab.addView(rememberPasswordRow, MainScreen.topMarginParams(this.screen.dp(10)));

                settingsTab.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.settings.system")), MainScreen.topMarginParams(this.screen.dp(20)));

                // The language row shows the app model's current language label as its value and
                // runs changeLanguage on tap.
                settingsTab.addView(this.screen.createRow(IconType.GLOBE, (String) this.screen.strings.transform("premium.settings.language"), (String) this.screen.strings.transform("settings.language"), (String) this.screen.appModel.languageLabel.get(), this.screen.appModel.changeLanguage));

                // The storage, about and engine rows pass an empty value text and carry only an
                // action.
                LinearLayout storageRow = this.screen.createRow(IconType.STORAGE, (String) this.screen.strings.transform("premium.settings.storage"), (String) this.screen.strings.transform("premium.settings.storage.sub"), "", this.screen.appModel.manageStorage);
                settingsTab.addView(storageRow, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout aboutRow = this.screen.createRow(IconType.INFO, (String) this.screen.strings.transform("premium.settings.about"), (String) this.screen.strings.transform("premium.settings.about.sub"), "", this.screen.appModel.about);
                settingsTab.addView(aboutRow, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout engineInfoRow = this.screen.createRow(IconType.CHECK, (String) this.screen.strings.transform("premium.settings.engine"), (String) this.screen.strings.transform("premium.settings.engine.sub"), "", this.screen.appModel.phxEngineInfo);
                settingsTab.addView(engineInfoRow, MainScreen.topMarginParams(this.screen.dp(10)));

                // The closing note mirrors the archive tab's: muted basePalette color, centered,
                // with 24 dp of bottom padding.
                TextView offlineNote = this.screen.createText((String) this.screen.strings.transform("premium.settings.offline_note"), 11.5f, this.basePalette.muted, false);
                offlineNote.setGravity(17);
                offlineNote.setPadding(0, this.screen.dp(18), 0, this.screen.dp(24));
                settingsTab.addView(offlineNote);
                return Unit.INSTANCE;
        }
    }
}
