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

/**
 * Builds one of two screens into a LinearLayout passed to transform. Kind 0 builds the archive tab
 * (hero card, format grid, settings, engine tools); any other kind builds the settings tab.
 */
public final class PremiumViewFactory implements Transformer2 {

    /**
     * Chooses the branch in transform. Any value other than 0 falls through to the settings
     * layout.
     */
    public final int kind;

    public final MainScreen screen;

    /**
     * Used only for the closing note text in each branch. Every other part reads screen.palette()
     * at build time.
     */
    public final Palette basePalette;

    public PremiumViewFactory(MainScreen mainScreen, Palette palette, int i) {
        this.kind = i;
        this.screen = mainScreen;
        this.basePalette = palette;
    }

    /**
     * Appends views to obj, which must be a LinearLayout, and always returns Unit.INSTANCE.
     */
    @Override
    public final Object transform(Object obj) {
        switch (kind) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) obj;
                // Each entry holds a label, a subtitle and a creatable flag. Only ZIP is
                // creatable; the others get an extra warning line. The label is also compared with
                // screen.archiveFormat and passed to the click listener.
                Triple[] triples = {new Triple("ZIP", this.screen.strings.transform("premium.format.zip.sub"), Boolean.TRUE), new Triple("RAR", this.screen.strings.transform("premium.format.rar.sub"), Boolean.FALSE), new Triple("7Z", this.screen.strings.transform("premium.format.7z.sub"), Boolean.FALSE), new Triple("TAR", this.screen.strings.transform("premium.format.tar.sub"), Boolean.FALSE)};
                Palette2 heroPalette = this.screen.palette();
                LinearLayout layout = new LinearLayout(this.screen.activity);
                // 1 is vertical orientation and 0 is horizontal. Gravity 16 centres vertically and
                // 17 centres both ways; -1 and -2 in layout params are MATCH_PARENT and
                // WRAP_CONTENT.
                layout.setOrientation(1);
                layout.setPadding(this.screen.dp(20), this.screen.dp(18), this.screen.dp(18), this.screen.dp(16));

                // Two fixed start colours blend into the current accent, from top-left to
                // bottom-right.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{-15003085, -14017965, heroPalette.accent});
                drawable.setCornerRadius(this.screen.dp(24));
                layout.setBackground(drawable);
                layout.setElevation(this.screen.dp(7));

                LinearLayout linearLayout3 = new LinearLayout(this.screen.activity);
                linearLayout3.setOrientation(0);
                linearLayout3.setGravity(16);

                LinearLayout createText = new LinearLayout(this.screen.activity);
                createText.setOrientation(1);
                createText.addView(this.screen.createText((String) this.screen.strings.transform("premium.hero.title"), 22.0f, -1, true));

                TextView createText2 = this.screen.createText((String) this.screen.strings.transform("premium.hero.sub"), 13.0f, Color.argb(210, 255, 255, 255), false);
                createText2.setPadding(0, this.screen.dp(6), this.screen.dp(6), 0);
                createText.addView(createText2);

                linearLayout3.addView(createText, new LinearLayout.LayoutParams(0, -2, 1.0f));

                LogoView createLogo = new LogoView(this.screen.activity);
                createLogo.primaryColor = heroPalette.accent;
                createLogo.secondaryColor = -14497864;
                linearLayout3.addView(createLogo, new LinearLayout.LayoutParams(this.screen.dp(94), this.screen.dp(86)));

                // Height 0 with weight 1 gives this row whatever the fixed 218dp card leaves after
                // the chip row.
                layout.addView(linearLayout3, new LinearLayout.LayoutParams(-1, 0, 1.0f));

                LinearLayout linearLayout4 = new LinearLayout(this.screen.activity);
                linearLayout4.setOrientation(0);

                LinearLayout createChip = this.screen.createChip((String) this.screen.strings.transform("premium.hero.create"), IconType.PLUS, heroPalette.accent, new PremiumMenuAction(this.screen, 6));
                LinearLayout.LayoutParams linearLayout4Params = new LinearLayout.LayoutParams(0, this.screen.dp(52), 1.0f);
                // The chips use 6dp inner margins on facing sides, so there is a 12dp gap between
                // them and both touch the card edges.
                linearLayout4Params.setMargins(0, 0, this.screen.dp(6), 0);
                linearLayout4.addView(createChip, linearLayout4Params);

                LinearLayout createChip2 = this.screen.createChip((String) this.screen.strings.transform("premium.hero.extract"), IconType.UNPACK, -14497864, this.screen.appModel.unpackArchive);
                LinearLayout.LayoutParams linearLayout4Params2 = new LinearLayout.LayoutParams(0, this.screen.dp(52), 1.0f);
                linearLayout4Params2.setMargins(this.screen.dp(6), 0, 0, 0);
                linearLayout4.addView(createChip2, linearLayout4Params2);

                layout.addView(linearLayout4);

                linearLayout.addView(layout, new LinearLayout.LayoutParams(-1, this.screen.dp(218)));

                linearLayout.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.archive.format")), MainScreen.topMarginParams(this.screen.dp(18)));

                Palette2 formatPalette = this.screen.palette();
                List<Triple> listOf = (List<Triple>) CollectionUtils.listOf(triples);
                LinearLayout linearLayout5 = new LinearLayout(this.screen.activity);
                linearLayout5.setOrientation(1);

                // Split the formats into rows of two.
                Iterable rows;
                if (listOf instanceof RandomAccess) {
                    int size = listOf.size();
                    // Capacity is the row count rounded up: 4 formats give 2 rows, and 5 would
                    // give 3 with one tile in the last.
                    ArrayList arrayList = new ArrayList((size / 2) + (size % 2 == 0 ? 0 : 1));
                    // The start >= 0 test stops the loop if start += 2 overflows past
                    // Integer.MAX_VALUE.
                    for (int start = 0; start >= 0 && start < size; start += 2) {
                        // The last chunk takes only the items left, so an odd count yields a
                        // single-item final row.
                        int minWithIntMax = size - start < 2 ? size - start : 2;
                        ArrayList arrayList2 = new ArrayList(minWithIntMax);
                        for (int offset = 0; offset < minWithIntMax; offset++) {
                            arrayList2.add(listOf.get(offset + start));
                        }
                        arrayList.add(arrayList2);
                    }
                    rows = arrayList;
                } else {
                    ArrayList arrayList3 = new ArrayList();
                    Iterator<Triple> it = listOf.iterator();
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
                        arrayList3.add((List) sequence.next());
                    }
                    rows = arrayList3;
                }

                int rowIndex = 0;
                for (Object row : rows) {
                    int nextRowIndex = rowIndex + 1;
                    // A negative counter means the row index wrapped past Integer.MAX_VALUE. The
                    // throw null after the call makes the branch end for the compiler.
                    if (rowIndex < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    LinearLayout linearLayout6 = new LinearLayout(this.screen.activity);
                    linearLayout6.setOrientation(0);

                    int columnIndex = 0;
                    for (Object item : (List) row) {
                        int nextColumnIndex = columnIndex + 1;
                        if (columnIndex < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                        Triple triple = (Triple) item;
                        String str = (String) triple.first;
                        String str2 = (String) triple.second;
                        boolean boolValue = ((Boolean) triple.third).booleanValue();
                        // The selected format is filled with the accent, raised to 4dp elevation
                        // and drawn with white text. Unselected ones use the surface, the border
                        // and the palette text colours.
                        boolean equalsNullSafe = Utils.equalsNullSafe(this.screen.archiveFormat, str);

                        LinearLayout linearLayout7 = new LinearLayout(this.screen.activity);
                        linearLayout7.setOrientation(1);
                        linearLayout7.setGravity(17);
                        linearLayout7.setPadding(this.screen.dp(10), this.screen.dp(13), this.screen.dp(10), this.screen.dp(12));
                        linearLayout7.setBackground(this.screen.createRoundedBackground(equalsNullSafe ? formatPalette.accent : formatPalette.surface, equalsNullSafe ? formatPalette.accent : formatPalette.border, 16));

                        linearLayout7.setElevation(this.screen.dp(equalsNullSafe ? 4 : 1));

                        TextView createText3 = this.screen.createText(str, 18.0f, equalsNullSafe ? -1 : formatPalette.text, true);
                        createText3.setGravity(17);
                        linearLayout7.addView(createText3);

                        TextView createText4 = this.screen.createText(str2, 11.5f, equalsNullSafe ? Color.argb(220, 255, 255, 255) : formatPalette.muted, false);
                        createText4.setGravity(17);
                        linearLayout7.addView(createText4);

                        // Formats marked false (RAR, 7Z, TAR) get the uncreatable notice, in white
                        // when selected and in the warning colour otherwise.
                        if (!boolValue) {
                            TextView createText5 = this.screen.createText((String) this.screen.strings.transform("premium.format.uncreatable"), 9.5f, equalsNullSafe ? -1 : formatPalette.warning, true);
                            createText5.setGravity(17);
                            linearLayout7.addView(createText5);
                        }

                        MainScreen.makeClickable(linearLayout7);
                        linearLayout7.setOnClickListener(new ActionClickListener3(this.screen, str, 2));

                        LinearLayout.LayoutParams linearLayout7Params = new LinearLayout.LayoutParams(0, this.screen.dp(94), 1.0f);
                        // Column 0 gets a 5dp right margin and column 1 a 5dp left margin, which
                        // makes a 10dp gap. Every row but the first gets a 10dp top margin.
                        linearLayout7Params.setMargins(columnIndex == 0 ? 0 : this.screen.dp(5), rowIndex == 0 ? 0 : this.screen.dp(10), columnIndex == 0 ? this.screen.dp(5) : 0, 0);
                        linearLayout6.addView(linearLayout7, linearLayout7Params);

                        columnIndex = nextColumnIndex;
                    }

                    linearLayout5.addView(linearLayout6, new LinearLayout.LayoutParams(-1, -2));
                    rowIndex = nextRowIndex;
                }

                linearLayout.addView(linearLayout5, new LinearLayout.LayoutParams(-1, -2));

                linearLayout.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.archive.settings")), MainScreen.topMarginParams(this.screen.dp(18)));

                LinearLayout createRow = this.screen.createRow(IconType.SPEED, (String) this.screen.strings.transform("premium.archive.level"), (String) this.screen.strings.transform("premium.archive.level.sub"), this.screen.compressionLabel(this.screen.compressionLevel), new PremiumMenuAction(this.screen, 4));
                linearLayout.addView(createRow);

                LinearLayout createSwitchRow = this.screen.createSwitchRow(IconType.LOCK, (String) this.screen.strings.transform("premium.archive.password"), (String) this.screen.strings.transform("premium.archive.password.sub"), this.screen.archivePasswordEnabled, new SettingsToggleHandler(this.screen, 0));
                linearLayout.addView(createSwitchRow, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout createRow2 = this.screen.createRow(IconType.DESTINATION, (String) this.screen.strings.transform("premium.archive.dest"), (String) this.screen.strings.transform("premium.archive.dest.sub"), (String) this.screen.strings.transform("premium.archive.dest.choose"), this.screen.appModel.chooseDefaultExtractFolder);
                linearLayout.addView(createRow2, MainScreen.topMarginParams(this.screen.dp(10)));

                linearLayout.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.archive.phx_engine")), MainScreen.topMarginParams(this.screen.dp(18)));

                Palette2 palette = this.screen.palette();
                LinearLayout linearLayout8 = new LinearLayout(this.screen.activity);
                linearLayout8.setOrientation(1);
                linearLayout8.setBackground(this.screen.createRoundedBackground(palette.surface, palette.border, 18));
                linearLayout8.setElevation(this.screen.dp(2));
                linearLayout8.setPadding(this.screen.dp(10), this.screen.dp(10), this.screen.dp(10), this.screen.dp(10));

                this.screen.addListRow(-14497864, this.screen.appModel.phxVerifyArchive, IconType.CHECK, linearLayout8, (String) this.screen.strings.transform("phx.verify"));
                this.screen.addListRow(palette.accent, this.screen.appModel.phxAnalyzeArchive, IconType.SEARCH, linearLayout8, (String) this.screen.strings.transform("phx.analysis"));
                this.screen.addListRow(-9021483, this.screen.appModel.phxListArchive, IconType.TASKS, linearLayout8, (String) this.screen.strings.transform("phx.list"));
                this.screen.addListRow(palette.text, this.screen.appModel.phxReportArchive, IconType.DOCUMENT, linearLayout8, (String) this.screen.strings.transform("phx.report"));
                this.screen.addListRow(palette.warning, this.screen.appModel.phxGuardArchive, IconType.STORAGE, linearLayout8, (String) this.screen.strings.transform("phx.guard"));
                linearLayout.addView(linearLayout8, new LinearLayout.LayoutParams(-1, -2));

                // Bottom padding of 24dp leaves room below the last item.
                TextView createText6 = this.screen.createText((String) this.screen.strings.transform("premium.archive.note"), 12.0f, basePalette.muted, false);
                createText6.setPadding(this.screen.dp(4), this.screen.dp(12), this.screen.dp(4), this.screen.dp(24));
                linearLayout.addView(createText6);
                return Unit.INSTANCE;
            default:
                LinearLayout linearLayout9 = (LinearLayout) obj;
                linearLayout9.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.settings.appearance")));

                Palette2 palette2 = this.screen.palette();
                // The stored theme key is matched exactly against "light", "dark" and "system" to
                // pick the highlighted pill.
                String str3 = (String) this.screen.appModel.theme.get();

                LinearLayout linearLayout10 = new LinearLayout(this.screen.activity);
                linearLayout10.setOrientation(1);
                linearLayout10.setPadding(this.screen.dp(14), this.screen.dp(13), this.screen.dp(14), this.screen.dp(13));
                linearLayout10.setBackground(this.screen.createRoundedBackground(palette2.surface, palette2.border, 16));
                linearLayout10.setElevation(this.screen.dp(1));

                LinearLayout linearLayout11 = new LinearLayout(this.screen.activity);
                linearLayout11.setOrientation(0);
                linearLayout11.setGravity(16);
                linearLayout11.addView(this.screen.createCircleIcon(IconType.SUN, palette2.accent, Color.argb(18, 124, 58, 237), 40), new LinearLayout.LayoutParams(this.screen.dp(40), this.screen.dp(40)));

                TextView createText7 = this.screen.createText((String) this.screen.strings.transform("premium.theme"), 15.0f, palette2.text, true);
                createText7.setPadding(this.screen.dp(11), 0, 0, 0);
                linearLayout11.addView(createText7);
                linearLayout10.addView(linearLayout11);

                LinearLayout linearLayout12 = new LinearLayout(this.screen.activity);
                linearLayout12.setOrientation(0);
                linearLayout12.setPadding(this.screen.dp(3), this.screen.dp(3), this.screen.dp(3), this.screen.dp(3));
                linearLayout12.setBackground(this.screen.createRoundedBackground(palette2.surfaceAlt, palette2.border, 13));

                Pair[] pairs = {new Pair("light", this.screen.strings.transform("settings.theme.light")), new Pair("dark", this.screen.strings.transform("settings.theme.dark")), new Pair("system", this.screen.strings.transform("premium.theme.system"))};
                for (Pair pair : (List<Pair>) CollectionUtils.listOf(pairs)) {
                    String str4 = (String) pair.first;
                    String str5 = (String) pair.second;
                    boolean equals = str3.equals(str4);
                    TextView createText8 = this.screen.createText(str5, 11.5f, equals ? -1 : palette2.muted, equals);
                    createText8.setGravity(17);
                    // Unselected pills get colour 0 (fully transparent), so only the chosen one
                    // shows the accent fill. It is also the only one drawn bold.
                    createText8.setBackground(this.screen.createRoundedBackground(equals ? palette2.accent : 0, null, 10));
                    createText8.setOnClickListener(new ActionClickListener3(this.screen, str4, 1));

                    linearLayout12.addView(createText8, new LinearLayout.LayoutParams(0, this.screen.dp(38), 1.0f));
                }

                LinearLayout.LayoutParams linearLayout12Params = new LinearLayout.LayoutParams(-1, this.screen.dp(44));
                linearLayout12Params.setMargins(0, this.screen.dp(12), 0, 0);
                linearLayout10.addView(linearLayout12, linearLayout12Params);

                linearLayout9.addView(linearLayout10);

                Palette2 palette3 = this.screen.palette();
                // Swatches are matched by exact int equality, so a stored accent not in this list
                // leaves no swatch outlined.
                int intValue = ((Number) this.screen.appModel.accent.get()).intValue();
                Iterable<Integer> accentColors = (Iterable<Integer>) CollectionUtils.listOf(new Integer[]{-8635667, -15242241, -14497864, -17106, -42149});

                LinearLayout linearLayout13 = new LinearLayout(this.screen.activity);
                linearLayout13.setOrientation(1);
                linearLayout13.setPadding(this.screen.dp(14), this.screen.dp(13), this.screen.dp(14), this.screen.dp(13));
                linearLayout13.setBackground(this.screen.createRoundedBackground(palette3.surface, palette3.border, 16));
                linearLayout13.setElevation(this.screen.dp(1));

                LinearLayout linearLayout14 = new LinearLayout(this.screen.activity);
                linearLayout14.setOrientation(0);
                linearLayout14.setGravity(16);
                linearLayout14.addView(this.screen.createCircleIcon(IconType.PALETTE, palette3.accent, Color.argb(18, 124, 58, 237), 40), new LinearLayout.LayoutParams(this.screen.dp(40), this.screen.dp(40)));

                TextView createText9 = this.screen.createText((String) this.screen.strings.transform("premium.accent"), 15.0f, palette3.text, true);
                createText9.setPadding(this.screen.dp(11), 0, 0, 0);
                createText9.setSingleLine(true);
                createText9.setEllipsize(TextUtils.TruncateAt.END);
                linearLayout14.addView(createText9, new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout13.addView(linearLayout14, new LinearLayout.LayoutParams(-1, -2));

                LinearLayout linearLayout15 = new LinearLayout(this.screen.activity);
                linearLayout15.setOrientation(0);
                linearLayout15.setGravity(17);

                for (int color : accentColors) {
                    FrameLayout frameLayout = new FrameLayout(this.screen.activity);
                    View view = new View(this.screen.activity);
                    GradientDrawable drawable2 = new GradientDrawable();
                    // Shape 1 is an oval, and a square view makes it a circle.
                    drawable2.setShape(1);
                    drawable2.setColor(color);

                    // Only the current accent gets the 3dp ring in the text colour.
                    if (intValue == color) {
                        drawable2.setStroke(this.screen.dp(3), palette3.text);
                    }
                    view.setBackground(drawable2);
                    MainScreen.makeClickable(view);
                    view.setOnClickListener(new ReportClickListener(this.screen, color));
                    // The 34dp circle sits centred (gravity 17) inside a 44dp-high weighted cell,
                    // so the five swatches spread evenly across the row.
                    frameLayout.addView(view, new FrameLayout.LayoutParams(this.screen.dp(34), this.screen.dp(34), 17));
                    linearLayout15.addView(frameLayout, new LinearLayout.LayoutParams(0, this.screen.dp(44), 1.0f));
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = this.screen.dp(12);
                linearLayout13.addView(linearLayout15, layoutParams);

                linearLayout9.addView(linearLayout13, MainScreen.topMarginParams(this.screen.dp(10)));

                linearLayout9.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.settings.behavior")), MainScreen.topMarginParams(this.screen.dp(20)));

                CharSequence extractLabel = (CharSequence) this.screen.appModel.defaultExtractFolder.get();
                // Falls back to the placeholder subtitle when no default extract folder label is
                // stored.
                linearLayout9.addView(this.screen.createRow(IconType.DESTINATION, (String) this.screen.strings.transform("premium.settings.default_extract"), StringUtils.isEmpty(extractLabel) ? (String) this.screen.strings.transform("premium.settings.default_extract.sub") : (String) extractLabel, (String) this.screen.strings.transform("premium.settings.change"), this.screen.appModel.chooseDefaultExtractFolder));

                // The notification and auto-cleanup switches show on unless a stored preference
                // says otherwise, since TRUE is passed as the fallback.
                LinearLayout createSwitchRow2 = this.screen.createSwitchRow(IconType.BELL, (String) this.screen.strings.transform("premium.settings.notifications"), (String) this.screen.strings.transform("premium.settings.notifications.sub"), ((Boolean) this.screen.appModel.preference.find("notifications", Boolean.TRUE)).booleanValue(), new SettingsToggleHandler(this.screen, 1));
                linearLayout9.addView(createSwitchRow2, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout createSwitchRow3 = this.screen.createSwitchRow(IconType.CLEAN, (String) this.screen.strings.transform("premium.settings.autoclean"), (String) this.screen.strings.transform("premium.settings.autoclean.sub"), ((Boolean) this.screen.appModel.preference.find("auto_cleanup", Boolean.TRUE)).booleanValue(), new SettingsToggleHandler(this.screen, 2));
                linearLayout9.addView(createSwitchRow3, MainScreen.topMarginParams(this.screen.dp(10)));

                // This switch always starts off; no stored value is read here.
                LinearLayout createSwitchRow4 = this.screen.createSwitchRow(IconType.KEY, (String) this.screen.strings.transform("premium.settings.remember_pw"), (String) this.screen.strings.transform("premium.settings.remember_pw.sub"), false, new SettingsToggleHandler(this.screen, 3));
                linearLayout9.addView(createSwitchRow4, MainScreen.topMarginParams(this.screen.dp(10)));

                linearLayout9.addView(this.screen.createSectionTitle((String) this.screen.strings.transform("premium.settings.system")), MainScreen.topMarginParams(this.screen.dp(20)));

                linearLayout9.addView(this.screen.createRow(IconType.GLOBE, (String) this.screen.strings.transform("premium.settings.language"), (String) this.screen.strings.transform("settings.language"), (String) this.screen.appModel.languageLabel.get(), this.screen.appModel.changeLanguage));

                LinearLayout createRow3 = this.screen.createRow(IconType.STORAGE, (String) this.screen.strings.transform("premium.settings.storage"), (String) this.screen.strings.transform("premium.settings.storage.sub"), "", this.screen.appModel.manageStorage);
                linearLayout9.addView(createRow3, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout createRow4 = this.screen.createRow(IconType.INFO, (String) this.screen.strings.transform("premium.settings.about"), (String) this.screen.strings.transform("premium.settings.about.sub"), "", this.screen.appModel.about);
                linearLayout9.addView(createRow4, MainScreen.topMarginParams(this.screen.dp(10)));

                LinearLayout createRow5 = this.screen.createRow(IconType.CHECK, (String) this.screen.strings.transform("premium.settings.engine"), (String) this.screen.strings.transform("premium.settings.engine.sub"), "", this.screen.appModel.phxEngineInfo);
                linearLayout9.addView(createRow5, MainScreen.topMarginParams(this.screen.dp(10)));

                TextView createText10 = this.screen.createText((String) this.screen.strings.transform("premium.settings.offline_note"), 11.5f, this.basePalette.muted, false);
                createText10.setGravity(17);
                createText10.setPadding(0, this.screen.dp(18), 0, this.screen.dp(24));
                linearLayout9.addView(createText10);
                return Unit.INSTANCE;
        }
    }
}
