/*
 * Builds the main screen in code, then swaps one page at a time into a content frame between a
 * header with status line and a bottom tab bar. showTab rebuilds the page for a section. Files and
 * Tasks pages are built here, and other sections are filled by PremiumViewFactory. Each build
 * pulls fresh data from appModel suppliers (files, storageSearch, jobs, operationHistory) and
 * wires buttons to appModel actions or to listener objects given this screen. Typing, chip clicks
 * and refreshes call back into refreshIfFiles and fillFilesBody, so the fields holding search,
 * filter, sort and scroll state must outlive each rebuild.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: a header, a status line, the page of the current tab (Files, Archives, Tasks,
 * Settings) and the tab bar, all built in code. Every action goes through appModel; the screen only
 * keeps view state (tab, search, filter, sort, archive options, scroll position).
 */
public final class MainScreen {
    public final MainActivity activity;
    public final PremiumUiCallbacks appModel;
    public final MainActivityInvoker strings;
    /** The same lookup as strings, under the names some callers use. */
    public final MainActivityInvoker texts;
    public final MainActivityInvoker translate;
    /** The theme's 12 colours; the pages read palette() for the rest. */
    public final Palette basePalette;
    /**
     * Runs tasksRefresher on the main thread. showTab removes any pending post before switching
     * pages.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LinearLayout root;
    public final TextView titleView;
    public final TextView statusView;
    /**
     * Empty until updateTabBar runs, and rebuilt from scratch on every showTab.
     */
    public final LinearLayout tabBar;
    /**
     * Holds exactly one page after showTab, because showTab clears it before adding the new one.
     */
    public ViewGroup contentLayout;
    /**
     * Read by updateTabBar to colour the selected tab and by refreshIfFiles to skip refreshes
     * while another tab is shown.
     */
    public BrowseSection currentTab = BrowseSection.FILES;
    /** "folder" filters the open folder; "all" searches the whole connected storage. */
    public String searchScope = "folder";
    public String searchQuery = "";
    /**
     * Parsed by ViewFactory.parseFilter in visibleItems. Any value other than "all" also tints the
     * filter button with the accent colour.
     */
    public String fileFilter = "all";
    /**
     * visibleItems re-sorts for "size", "date" or "type". Any other value, such as "name", keeps
     * the first sort's order.
     */
    public String sortKey = "name";
    public String compressionLevel = "normal";
    public String archiveFormat = "ZIP";
    /**
     * Read by createTasksPage: "active" hides finished jobs, "done" hides unfinished ones, and
     * "all" shows every job.
     */
    public String taskFilter = "all";
    public boolean archivePasswordEnabled;
    /** The pending storage search, posted with a delay after typing. */
    public RefreshTask refreshTask;
    /**
     * Non-null only while a connected Files list is on screen, so saveScrollPosition does nothing
     * on other pages or on the connect card.
     */
    public ListView fileList;
    /**
     * Non-null means the Files page is built. refreshIfFiles uses this to choose between refilling
     * the body and rebuilding the whole page.
     */
    public LinearLayout filesBody;
    /**
     * Set by saveScrollPosition and zeroed by fillFilesBody when the breadcrumbs change.
     */
    public int pendingChatListPosition;
    public int pendingChatListOffset;
    /**
     * The breadcrumbs text last shown by fillFilesBody, kept only to detect a move to another
     * folder.
     */
    String shownFolder;
    /**
     * Posted 900 ms after the Tasks page is built and cancelled at the start of every showTab.
     */
    final ContentRefresher tasksRefresher = new ContentRefresher(this);

    /**
     * Builds the fixed frame only. The tab bar stays empty and the content frame holds no page
     * until a caller runs showTab, so one of the showTab aliases must follow construction.
     */
    public MainScreen(MainActivity activity, PremiumUiCallbacks appModel, MainActivityInvoker strings, Palette basePalette) {
        this.activity = activity;
        this.appModel = appModel;
        this.strings = strings;
        this.texts = strings;
        this.translate = strings;
        this.basePalette = basePalette;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(basePalette.background);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 16 is Gravity.CENTER_VERTICAL, so the logo, title and menu button share one
        // centre line.
        header.setGravity(16);
        header.setPadding(dp(6), dp(4), dp(2), dp(6));
        LogoView logo = new LogoView(activity);
        logo.primaryColor = UiTheme.accent;
        header.addView(logo, new LinearLayout.LayoutParams(dp(38), dp(34)));
        titleView = createText("", 20.0f, basePalette.text, true);
        titleView.setPadding(dp(8), 0, 0, 0);
        // Width 0 with weight 1 gives the title all the width the logo and the 40 dp menu button
        // leave; -2 is WRAP_CONTENT.
        header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        header.addView(iconButton(IconType.MORE, basePalette.muted, 0, new PremiumMenuAction(this, 3)), new LinearLayout.LayoutParams(dp(40), dp(40)));
        root.addView(header);

        statusView = createText("", 12.5f, basePalette.muted, false);
        statusView.setPadding(dp(12), dp(6), dp(12), dp(6));
        statusView.setBackground(createRoundedBackground(basePalette.surfaceAlt, null, 12));
        // Hidden until showStatus receives non-null text.
        statusView.setVisibility(View.GONE);
        root.addView(statusView, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout content = new FrameLayout(activity);
        contentLayout = content;
        // Height 0 with weight 1 makes the content frame take the height left between the status
        // line and the tab bar.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        tabBar = new LinearLayout(activity);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackground(createRoundedBackground(basePalette.surface, basePalette.border, 20));
        tabBar.setElevation(dp(3));
        root.addView(tabBar, topMarginParams(dp(6)));
    }

    /**
     * Every size on the screen goes through this, so dp(12) gives 12 px at density 1 and 36 px at
     * density 3.
     */
    public int dp(int value) {
        return ViewFactory.dpToPx(activity, value);
    }

    /** The colours the pages draw with, for the current theme and accent. */
    public Palette2 palette() {
        // Built anew from buildUiTheme on each call, so a page rebuilt after a theme change draws
        // with the new colours while basePalette keeps the constructor's.
        Palette p = activity.buildUiTheme();
        return new Palette2(p.background, p.surface, p.surfaceAlt, p.border, p.primary, p.text, p.muted, p.success, p.error, p.gold);
    }

    /** Shows section; animate fades the new page in when animations are on. */
    public void showTab(BrowseSection section, boolean animate) {
        currentTab = section;
        // Cancelling first keeps a refresh queued for an old Tasks page from firing after the
        // switch.
        mainHandler.removeCallbacks(tasksRefresher);
        // Cleared so refreshIfFiles and saveScrollPosition never touch views of the removed page.
        // createFilesPage sets both again when Files is chosen.
        filesBody = null;
        fileList = null;
        ViewGroup content = contentLayout;
        content.removeAllViews();
        View page;
        switch (section) {
            case FILES:
                page = createFilesPage();
                break;
            case ARCHIVES:
                page = createScrollPage(new PremiumViewFactory(this, basePalette, 0));
                break;
            case TASKS:
                page = createTasksPage();
                // Only the first refresh is posted here, 900 ms after the page appears.
                mainHandler.postDelayed(tasksRefresher, 900);
                break;
            default:
                page = createScrollPage(new PremiumViewFactory(this, basePalette, 1));
                break;
        }
        content.addView(page, new FrameLayout.LayoutParams(-1, -1));
        // The page starts fully transparent and reaches full opacity in 160 ms. With animate false
        // or animations off it appears at once.
        if (animate && activity.animationsEnabled()) {
            page.setAlpha(0.0f);
            page.animate().alpha(1.0f).setDuration(160L).start();
        }
        // The title reuses the tab's label key, so FILES shows the text for "premium.tab.files".
        titleView.setText((String) strings.transform(tabKey(section)));
        // Runs after currentTab is set, so the new section is the one drawn highlighted.
        updateTabBar();
    }

    /**
     * showPanel, showSection and selectSection are three names for showTab and behave the same.
     */
    public void showPanel(BrowseSection section, boolean animate) {
        showTab(section, animate);
    }

    public void showSection(BrowseSection section, boolean animate) {
        showTab(section, animate);
    }

    public void selectSection(BrowseSection section, boolean animate) {
        showTab(section, animate);
    }

    /**
     * The section name is lower-cased with Locale.ROOT, so ARCHIVES becomes "premium.tab.archives"
     * whatever the device locale.
     */
    static String tabKey(BrowseSection section) {
        return "premium.tab." + section.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Rebuilds every tab on each call. Icons are taken by section ordinal, so BrowseSection must
     * keep at most four values in the order Files, Archives, Tasks, Settings, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    void updateTabBar() {
        Palette2 palette = palette();
        tabBar.removeAllViews();
        IconType[] icons = {IconType.FOLDER, IconType.ARCHIVE, IconType.TASKS, IconType.SETTINGS};
        for (BrowseSection section : BrowseSection.values()) {
            boolean current = section == currentTab;
            int color = current ? palette.accent : palette.muted;
            LinearLayout tab = new LinearLayout(activity);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(17);
            tab.setPadding(0, dp(7), 0, dp(6));
            tab.addView(iconView(icons[section.ordinal()], color, 22), new LinearLayout.LayoutParams(dp(22), dp(22)));
            TextView label = createText((String) strings.transform(tabKey(section)), 11.0f, color, current);
            label.setGravity(17);
            tab.addView(label);
            // The tab's text is bold only for the current section, and its colour switches between
            // accent and muted.
            makeClickable(tab);
            tab.setOnClickListener(new MultiActionClickListener(this, section, 3));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
    }

    /** Rebuilds the Files list after a change; other tabs are left as they are. */
    public void refreshIfFiles() {
        if (currentTab != BrowseSection.FILES || contentLayout == null) {
            return;
        }
        // Refilling only the body keeps the search EditText, which sits outside filesBody. A full
        // rebuild on each keystroke would replace the field being typed in and lose its cursor.
        if (filesBody == null) {
            showTab(BrowseSection.FILES, false);
        } else {
            fillFilesBody();
        }
    }

    /** The progress line above the page; null text hides it. */
    public void showStatus(String text, int color) {
        statusView.setText(text);
        statusView.setTextColor(color);
        // Only null hides the line. An empty string leaves an empty line visible.
        statusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void saveScrollPosition() {
        ListView list = fileList;
        if (list != null) {
            // The offset is the first visible row's top, negative when that row is partly scrolled
            // off. An empty list has no child, so the offset is 0.
            pendingChatListPosition = list.getFirstVisiblePosition();
            View first = list.getChildAt(0);
            pendingChatListOffset = first != null ? first.getTop() : 0;
        }
    }

    /** Runs the storage search for the current query after delayMs, replacing a pending one. */
    public void scheduleSearch(long delayMs) {
        // Removing the old task means typing within the delay keeps pushing the search back, and
        // only the last query runs.
        if (refreshTask != null) {
            root.removeCallbacks(refreshTask);
        }
        refreshTask = new RefreshTask(2, this);
        root.postDelayed(refreshTask, delayMs);
    }

    /**
     * The factory fills the column before it goes into the ScrollView, which takes one child. Only
     * the top and sides are padded, so the last row scrolls to the bottom edge.
     */
    View createScrollPage(Transformer2 factory) {
        ScrollView scroll = new ScrollView(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dp(6), dp(6), dp(6), 0);
        factory.transform(page);
        scroll.addView(page);
        return scroll;
    }

    // ---------------------------------------------------------------- Files

    View createFilesPage() {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dp(4), dp(4), dp(4), 0);
        EditText search = new EditText(activity);
        search.setSingleLine(true);
        search.setHint((String) strings.transform("premium.search.hint"));
        // Restores the query kept in searchQuery, so it survives leaving and returning to the
        // Files tab.
        search.setText(searchQuery);
        UiTheme.styleEditText(search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before both calls below, so the delayed search and the refill both see
                // the new text.
                searchQuery = s.toString();
                if ("all".equals(searchScope)) {
                    // Only the whole-storage scope starts a storage search, 450 ms after the last
                    // change. The folder scope is filtered locally by refreshIfFiles.
                    scheduleSearch(450L);
                }
                refreshIfFiles();
            }
        });
        page.addView(search, new LinearLayout.LayoutParams(-1, -2));

        filesBody = new LinearLayout(activity);
        filesBody.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the body fill the page below the search field, so the list
        // inside it can scroll.
        page.addView(filesBody, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // Needs filesBody assigned first, because fillFilesBody writes into it.
        fillFilesBody();
        return page;
    }

    void fillFilesBody() {
        LinearLayout body = filesBody;
        Palette2 palette = palette();
        body.removeAllViews();
        // Stays null when the connect card is shown, since that path returns before a list is
        // built.
        fileList = null;
        // A fresh snapshot is read on every refill, so each refresh shows the current folder
        // state.
        PremiumFileSnapshot snapshot = (PremiumFileSnapshot) appModel.files.invoke();
        LinearLayout chips = new LinearLayout(activity);
        chips.setOrientation(LinearLayout.HORIZONTAL);
        chips.setGravity(16);
        String[] scopes = {"folder", "all"};
        for (String scope : scopes) {
            boolean on = scope.equals(searchScope);
            // A selected chip has white text (-1 is opaque white) on an accent fill, and an
            // unselected one has theme text on the surface colour.
            TextView chip = createText((String) strings.transform("premium.search.scope." + scope), 12.0f, on ? -1 : palette.text, on);
            chip.setPadding(dp(12), dp(7), dp(12), dp(7));
            chip.setBackground(createRoundedBackground(on ? palette.accent : palette.surface, palette.border, 14));
            makeClickable(chip);
            chip.setOnClickListener(new FilterClickListener(this, scope, chips));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, dp(6), 0);
            chips.addView(chip, params);
        }
        // The filter icon turns accent while any filter other than "all" is active.
        chips.addView(iconButton(IconType.FILTER, "all".equals(fileFilter) ? palette.muted : palette.accent, 0, new PremiumMenuAction(this, 10)), new LinearLayout.LayoutParams(dp(38), dp(38)));
        chips.addView(iconButton(IconType.SORT, palette.muted, 0, new ListDialogClickListener(this, 1)), new LinearLayout.LayoutParams(dp(38), dp(38)));
        chips.addView(iconButton(IconType.CLEAN, palette.muted, 0, new PremiumMenuAction(this, 5)), new LinearLayout.LayoutParams(dp(38), dp(38)));
        HorizontalScrollView chipScroll = new HorizontalScrollView(activity);
        chipScroll.setHorizontalScrollBarEnabled(false);
        chipScroll.addView(chips);
        body.addView(chipScroll, topMarginParams(dp(6)));

        // Without connected storage the body ends with a card offering the storage picker, so
        // navigation, selection bar and list are all skipped.
        if (!snapshot.connected) {
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(17);
            card.setPadding(dp(18), dp(24), dp(18), dp(20));
            card.setBackground(createRoundedBackground(palette.surface, palette.border, 18));
            // The circle is the accent colour at alpha 18 of 255, a faint tint behind the
            // full-colour icon.
            card.addView(createCircleIcon(IconType.STORAGE, palette.accent, Color.argb(18, Color.red(palette.accent), Color.green(palette.accent), Color.blue(palette.accent)), 56), new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView text = createText((String) strings.transform("premium.fm.connect_folder_first"), 14.0f, palette.text, false);
            text.setGravity(17);
            text.setPadding(0, dp(12), 0, dp(14));
            card.addView(text);
            card.addView(createChip((String) strings.transform("premium.menu.pick_storage"), IconType.STORAGE, palette.accent, appModel.pickStorageRoot), new LinearLayout.LayoutParams(-2, dp(46)));
            body.addView(card, topMarginParams(dp(14)));
            return;
        }

        LinearLayout nav = new LinearLayout(activity);
        nav.setOrientation(LinearLayout.HORIZONTAL);
        nav.setGravity(16);
        nav.addView(navButton(IconType.BACK, snapshot.canGoBack, 0), new LinearLayout.LayoutParams(dp(36), dp(36)));
        nav.addView(navButton(IconType.FORWARD, snapshot.canGoForward, 1), new LinearLayout.LayoutParams(dp(36), dp(36)));
        // Up is enabled by the same canGoBack flag as Back.
        nav.addView(navButton(IconType.UP, snapshot.canGoBack, 2), new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView crumbs = createText(TextUtils.join(" / ", snapshot.breadcrumbs), 12.5f, palette.muted, false);
        crumbs.setSingleLine(true);
        // Ellipsizing at the start keeps the deepest folders of a long path visible.
        crumbs.setEllipsize(TextUtils.TruncateAt.START);
        crumbs.setPadding(dp(6), 0, dp(4), 0);
        nav.addView(crumbs, new LinearLayout.LayoutParams(0, -2, 1.0f));
        nav.addView(iconButton(IconType.PLUS, palette.accent, 0, appModel.createFolder), new LinearLayout.LayoutParams(dp(36), dp(36)));
        body.addView(nav, topMarginParams(dp(4)));

        // A blank query in the "all" scope does not search. It falls back to the folder listing
        // below, filtered only by fileFilter.
        boolean storageSearch = "all".equals(searchScope) && !searchQuery.trim().isEmpty();
        List items;
        HashMap labels = new HashMap();
        if (storageSearch) {
            items = new ArrayList();
            Value state = (Value) appModel.storageSearch.invoke();
            LinearLayout line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(16);
            // A null state shows the running text. Otherwise the key comes from the state's
            // lower-cased name, formatted with the hit count: a state named DONE with 3 hits reads
            // "premium.search.status.done" with "3".
            String status = state == null ? (String) strings.transform("premium.search.running")
                    : localizedFormat(this, "premium.search.status." + state.state.name().toLowerCase(Locale.ROOT), String.valueOf(state.results.size()));
            line.addView(createText(status, 12.0f, palette.muted, false), new LinearLayout.LayoutParams(0, -2, 1.0f));
            line.addView(iconButton(IconType.CLEAN, palette.muted, 0, new PremiumMenuAction(this, 8)), new LinearLayout.LayoutParams(dp(34), dp(34)));
            body.addView(line);
            if (state != null) {
                // Hits skip visibleItems, so fileFilter and sortKey do not apply to them. Each
                // hit's parent path is stored under its URI string for the adapter, and a repeated
                // URI keeps the last path.
                for (Object hit : state.results) {
                    StorageSearchHit found = (StorageSearchHit) hit;
                    DocumentEntry entry = Utils.toItem(found.item);
                    items.add(entry);
                    labels.put(entry.uri.toString(), found.parentPath);
                }
            }
        } else {
            items = visibleItems(snapshot.items);
        }
        // The breadcrumb list's text form, such as "[Root, Photos]", serves as the folder
        // identity.
        String folder = String.valueOf(snapshot.breadcrumbs);
        if (!folder.equals(shownFolder)) {
            // Another folder starts at its top rather than at the position saved in the last one.
            shownFolder = folder;
            pendingChatListPosition = 0;
            pendingChatListOffset = 0;
        }

        // The bar appears only while at least one entry is selected. It receives the shown items
        // so its buttons act on what the user sees.
        if (!snapshot.selectedIds.isEmpty()) {
            body.addView(createSelectionBar(snapshot, items), topMarginParams(dp(4)));
        }
        // A listing error takes precedence over the empty-folder note. During a storage search no
        // empty note is added, since the status line reports the count.
        if (snapshot.errorMessage != null) {
            body.addView(ViewFactory.primary.createInfoRow(activity, snapshot.errorMessage));
        } else if (items.isEmpty() && !storageSearch) {
            body.addView(ViewFactory.primary.createInfoRow(activity, (String) strings.transform("premium.picker.no_items")));
        }
        ListView list = new ListView(activity);
        list.setDivider(null);
        list.setClipToPadding(false);
        list.setAdapter(new FileListAdapter(items, this, snapshot.selectedIds, labels, true));
        // The click and long-click handlers get the same items list as the adapter, so a row
        // position maps to the same entry in all three.
        list.setOnItemClickListener(new ItemClickListener(0, this, items));
        list.setOnItemLongClickListener(new ItemLongClickHandler(0, this, items));
        fileList = list;
        body.addView(list, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // Posted to the list, so it runs on a later main-thread pass after the list has been added
        // to the body.
        list.post(new ArchiveTask3(items, list, this, 1));
    }

    /**
     * A disabled button keeps its action but ignores clicks and is drawn at 35% opacity. action
     * picks the PremiumMenuAction variant: 0 back, 1 forward, 2 up.
     */
    View navButton(IconType icon, boolean enabled, int action) {
        View button = iconButton(icon, palette().text, 0, new PremiumMenuAction(this, action));
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0f : 0.35f);
        return button;
    }

    /** The folder's entries after the filter and the query, in the chosen order. */
    public List visibleItems(List entries) {
        FileCategory2 category = ViewFactory.parseFilter(fileFilter);
        String query = searchQuery.trim().toLowerCase(Locale.ROOT);
        ArrayList items = new ArrayList();
        for (Object item : entries) {
            DocumentEntry entry = (DocumentEntry) item;
            // An entry counts as an image only by a MIME type starting with "image/". Entries with
            // no MIME type are never images.
            boolean image = entry.mimeType != null && entry.mimeType.startsWith("image/");
            boolean keep;
            switch (category) {
                case FOLDERS:
                    keep = entry.isDirectory;
                    break;
                case IMAGES:
                    keep = !entry.isDirectory && image;
                    break;
                case ARCHIVES:
                    keep = isArchive(entry);
                    break;
                case DOCUMENTS:
                    // Documents are whatever is neither folder, image nor archive.
                    keep = !entry.isDirectory && !image && !isArchive(entry);
                    break;
                default:
                    keep = true;
                    break;
            }
            // Matching is a lower-case substring test, so the query "Rep" keeps
            // "Monthly_report.pdf". A blank query keeps every entry the category allows.
            if (keep && (query.isEmpty() || entry.name.toLowerCase(Locale.ROOT).contains(query))) {
                items.add(entry);
            }
        }
        // Every sort key starts from this order. Collections.sort is stable, so the re-sorts below
        // keep this order among entries with equal size, date or type.
        Collections.sort(items, new EntryComparator(0, new SortComparator(0)));
        switch (sortKey) {
            case "size":
                Collections.sort(items, new EntryComparator(7, new SortComparator(2)));
                break;
            case "date":
                Collections.sort(items, new EntryComparator(8, new SortComparator(3)));
                break;
            case "type":
                // Uses typeKey: folders sort first, then extensions alphabetically, then files
                // without one.
                Collections.sort(items, Comparator.comparing((Object item) -> typeKey((DocumentEntry) item)));
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * Folders get "" so they sort first. A name with no dot, or only a leading dot like ".hidden",
     * gets "~", which sorts after lower-case letters and digits. "photo.JPG" gives "jpg".
     */
    static String typeKey(DocumentEntry entry) {
        if (entry.isDirectory) {
            return "";
        }
        int dot = entry.name.lastIndexOf('.');
        return dot > 0 ? entry.name.substring(dot + 1).toLowerCase(Locale.ROOT) : "~";
    }

    View createSelectionBar(PremiumFileSnapshot snapshot, List items) {
        Palette2 palette = palette();
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(16);
        bar.setPadding(dp(10), dp(2), dp(4), dp(2));
        bar.setBackground(createRoundedBackground(Color.argb(24, Color.red(palette.accent), Color.green(palette.accent), Color.blue(palette.accent)), palette.accent, 14));
        bar.addView(createText(localizedFormat(this, "premium.selection.count", String.valueOf(snapshot.selectedIds.size())), 12.5f, palette.accent, true));
        LinearLayout actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        // Starts true, so an empty visible list counts as fully selected.
        boolean allSelected = true;
        for (Object item : items) {
            if (!snapshot.selectedIds.contains(((DocumentEntry) item).documentId)) {
                allSelected = false;
                break;
            }
        }
        // Each pair is an icon and its click action. setClick takes either a View.OnClickListener
        // or a ResultSupplier, so each action here must be one of those two types.
        Object[][] buttons = {
                {IconType.CHECK, new DeferredAction(allSelected, this, items, 1)},
                {IconType.COMPRESS, appModel.compressSelected},
                {IconType.UNPACK, appModel.extractSelected},
                {IconType.ARCHIVE, appModel.previewSelectedArchive},
                {IconType.RENAME, appModel.renameSelected},
                {IconType.COPY, appModel.copySelected},
                {IconType.MOVE, appModel.moveSelected},
                {IconType.SHARE, appModel.shareSelected},
                {IconType.DELETE, appModel.deleteSelected},
                {IconType.ERROR, new PremiumMenuAction(this, 7)},
        };
        for (Object[] button : buttons) {
            actions.addView(iconButton((IconType) button[0], palette.text, 0, button[1]), new LinearLayout.LayoutParams(dp(36), dp(36)));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(actions);
        bar.addView(scroll, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return bar;
    }

    // ---------------------------------------------------------------- Tasks

    /** The task list (filtered by taskFilter) and the operation history; rebuilt every 900 ms while shown. */
    public FrameLayout createTasksPage() {
        Palette2 palette = palette();
        FrameLayout frame = new FrameLayout(activity);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dp(6), dp(6), dp(6), dp(12));

        LinearLayout chips = new LinearLayout(activity);
        chips.setOrientation(LinearLayout.HORIZONTAL);
        chips.setGravity(16);
        for (String filter : new String[]{"all", "active", "done"}) {
            boolean on = filter.equals(taskFilter);
            TextView chip = createText((String) strings.transform("premium.tasks.filter." + filter), 12.0f, on ? -1 : palette.text, on);
            chip.setPadding(dp(12), dp(7), dp(12), dp(7));
            chip.setBackground(createRoundedBackground(on ? palette.accent : palette.surface, palette.border, 14));
            makeClickable(chip);
            chip.setOnClickListener(new ActionClickListener3(this, filter, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, dp(6), 0);
            chips.addView(chip, params);
        }
        // A zero-width spacer with weight 1 pushes the clean button to the row's right end.
        chips.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1.0f));
        chips.addView(iconButton(IconType.CLEAN, palette.muted, 0, new ListDialogClickListener(this, 0)), new LinearLayout.LayoutParams(dp(38), dp(38)));
        page.addView(chips);

        // Copied before sorting, so the list appModel returns is never reordered.
        ArrayList jobs = new ArrayList((List) appModel.jobs.invoke());
        Collections.sort(jobs, new SortComparator(7));
        int shown = 0;
        for (Object item : jobs) {
            ArchiveJob job = (ArchiveJob) item;
            boolean finished = job.state.isTerminal();
            // Terminal jobs are hidden under "active" and unfinished ones under "done". "all"
            // skips neither test.
            if (("active".equals(taskFilter) && finished) || ("done".equals(taskFilter) && !finished)) {
                continue;
            }
            page.addView(createJobCard(job, palette), topMarginParams(dp(8)));
            shown++;
        }
        // Also reached when jobs exist but the filter hides all of them, such as "done" with only
        // running jobs.
        if (shown == 0) {
            page.addView(ViewFactory.primary.createInfoRow(activity, (String) strings.transform("premium.tasks.empty")), topMarginParams(dp(8)));
        }

        List history = (List) appModel.operationHistory.invoke();
        if (!history.isEmpty()) {
            page.addView(createSectionTitle((String) strings.transform("premium.tasks.history")), topMarginParams(dp(16)));
            // Walks the history backwards, so its last entry is shown at the top.
            for (int i = history.size() - 1; i >= 0; i--) {
                TextView line = createText(String.valueOf(history.get(i)), 12.5f, palette.muted, false);
                line.setPadding(dp(8), dp(3), dp(8), dp(3));
                page.addView(line);
            }
        }
        scroll.addView(page);
        frame.addView(scroll, new FrameLayout.LayoutParams(-1, -1));
        return frame;
    }

    View createJobCard(ArchiveJob job, Palette2 palette) {
        ArchiveJobProgress progress = job.progress;
        // CREATE jobs read as compressing and every other operation type as extracting.
        String title = job.type == ArchiveOperation.CREATE ? (String) strings.transform("premium.task.compressing") : (String) strings.transform("premium.task.extracting");
        if (progress.currentFile != null && !progress.currentFile.isEmpty()) {
            title = title + ": " + progress.currentFile;
        }
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(16);
        card.setPadding(dp(12), dp(10), dp(6), dp(10));
        card.setBackground(createRoundedBackground(palette.surface, palette.border, 16));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = createText(title, 14.0f, palette.text, true);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        column.addView(titleText);
        // Computed in long arithmetic and clamped to 0 to 100, so 512 of 2048 bytes gives 25. An
        // unknown total (0 or less) gives 0.
        int percent = progress.totalBytes > 0 ? (int) Math.min(100L, Math.max(0L, progress.processedBytes * 100L / progress.totalBytes)) : 0;
        // The percentage is appended only while the total is known and the job is unfinished, as
        // in "RUNNING · 25%". A finished job instead gets its non-empty result message.
        String detail = job.state.name() + (progress.totalBytes > 0 && !job.state.isTerminal() ? " · " + percent + "%" : "");
        if (job.state.isTerminal() && !job.resultMessage.isEmpty()) {
            detail = detail + " · " + job.resultMessage;
        }
        // Only FAILED jobs draw the detail line in the error colour.
        TextView detailText = createText(detail, 12.0f, job.state == TaskState.FAILED ? palette.error : palette.muted, false);
        detailText.setSingleLine(true);
        detailText.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(detailText);
        if (!job.state.isTerminal()) {
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            // Without a known total the bar is indeterminate, so the 0 percent is not drawn as
            // progress.
            bar.setIndeterminate(progress.totalBytes <= 0);
            bar.setMax(100);
            bar.setProgress(percent);
            bar.setProgressTintList(ColorStateList.valueOf(palette.accent));
            column.addView(bar, new LinearLayout.LayoutParams(-1, dp(8)));
        }
        card.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0f));
        if (!job.state.isTerminal()) {
            // A paused job shows a play icon, and any other unfinished job shows pause. The action
            // gets the paused flag to know which way to switch.
            boolean paused = job.state == TaskState.PAUSED;
            card.addView(iconButton(paused ? IconType.PLAY : IconType.PAUSE, palette.accent, 0, new DeferredAction(paused, this, job, 0)), new LinearLayout.LayoutParams(dp(38), dp(38)));
        }
        makeClickable(card);
        card.setOnClickListener(new MultiActionClickListener(this, job, 1));
        // A long press hands the title and job to TaskCancelListener, while a plain click goes to
        // MultiActionClickListener.
        card.setOnLongClickListener(new TaskCancelListener(this, title, job));
        return card;
    }

    // ---------------------------------------------------------------- widgets

    public TextView createText(String text, float sizeSp, int color, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(text);
        // The single-float setTextSize uses scaled pixels, so sizes follow the user's font scale.
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return view;
    }

    public TextView textView(String text, float sizeSp, int color, boolean bold) {
        return createText(text, sizeSp, color, bold);
    }

    public View createSectionTitle(String text) {
        // Upper-cased in the device locale, unlike the tab keys, which use Locale.ROOT.
        TextView title = createText(text.toUpperCase(Locale.getDefault()), 11.5f, palette().muted, true);
        title.setLetterSpacing(0.06f);
        title.setPadding(dp(6), 0, dp(6), dp(8));
        return title;
    }

    /** A settings-style row: icon, title over subtitle, the current value and a chevron. */
    public LinearLayout createRow(IconType icon, String title, String subtitle, String value, Object onClick) {
        Palette2 palette = palette();
        LinearLayout row = rowShell(icon, title, subtitle, palette);
        // The value is capped at 120 dp with an end ellipsis, so a long value cannot squeeze out
        // the title column.
        if (value != null && !value.isEmpty()) {
            TextView valueText = createText(value, 12.5f, palette.accent, true);
            valueText.setSingleLine(true);
            valueText.setEllipsize(TextUtils.TruncateAt.END);
            valueText.setMaxWidth(dp(120));
            row.addView(valueText);
        }
        row.addView(iconView(IconType.CHEVRON, palette.muted, 18), new LinearLayout.LayoutParams(dp(18), dp(18)));
        makeClickable(row);
        setClick(row, onClick);
        return row;
    }

    /**
     * Unlike createRow, the row itself is not made clickable. Only the switch reacts, and it
     * reports through onChange wrapped in CheckChangeListener.
     */
    public LinearLayout createSwitchRow(IconType icon, String title, String subtitle, boolean checked, Transformer2 onChange) {
        LinearLayout row = rowShell(icon, title, subtitle, palette());
        Switch toggle = new Switch(activity);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new CheckChangeListener(onChange));
        row.addView(toggle);
        return row;
    }

    /**
     * Shared by createRow and createSwitchRow: card background, tinted icon circle and a title
     * column that takes the free width. An empty or null subtitle adds no second line.
     */
    LinearLayout rowShell(IconType icon, String title, String subtitle, Palette2 palette) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(16);
        row.setPadding(dp(12), dp(11), dp(12), dp(11));
        row.setBackground(createRoundedBackground(palette.surface, palette.border, 16));
        row.setElevation(dp(1));
        row.addView(createCircleIcon(icon, palette.accent, Color.argb(18, Color.red(palette.accent), Color.green(palette.accent), Color.blue(palette.accent)), 40), new LinearLayout.LayoutParams(dp(40), dp(40)));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(11), 0, dp(8), 0);
        column.addView(createText(title, 15.0f, palette.text, true));
        if (subtitle != null && !subtitle.isEmpty()) {
            column.addView(createText(subtitle, 12.0f, palette.muted, false));
        }
        row.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return row;
    }

    public LinearLayout createChip(String label, IconType icon, int color, Object onClick) {
        Palette2 palette = palette();
        LinearLayout chip = new LinearLayout(activity);
        chip.setOrientation(LinearLayout.HORIZONTAL);
        chip.setGravity(17);
        chip.setPadding(dp(14), 0, dp(14), 0);
        chip.setBackground(createRoundedBackground(palette.surface, palette.border, 16));
        chip.addView(iconView(icon, color, 18), new LinearLayout.LayoutParams(dp(18), dp(18)));
        TextView text = createText(label, 13.5f, palette.text, true);
        text.setPadding(dp(8), 0, 0, 0);
        text.setSingleLine(true);
        chip.addView(text);
        makeClickable(chip);
        setClick(chip, onClick);
        return chip;
    }

    /** An icon centred on a filled circle of sizeDp. */
    public FrameLayout createCircleIcon(IconType icon, int color, int background, int sizeDp) {
        FrameLayout frame = new FrameLayout(activity);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(background);
        frame.setBackground(circle);
        // The icon is 11/20 of the circle in integer dp: 40 gives 22, 56 gives 30 (616/20 rounded
        // down) and 36 gives 19.
        int iconSize = dp(sizeDp * 11 / 20);
        frame.addView(iconView(icon, color, sizeDp * 11 / 20), new FrameLayout.LayoutParams(iconSize, iconSize, 17));
        return frame;
    }

    public FrameLayout iconBadge(IconType icon, int color, int background, int sizeDp) {
        return createCircleIcon(icon, color, background, sizeDp);
    }

    public IconView iconView(IconType icon, int color, int sizeDp) {
        IconView view = new IconView(activity);
        view.setIcon(icon);
        view.setColor(color);
        // Icons of 20 dp or more get a thicker stroke, 1.9 against 1.6.
        view.setStrokeDp(sizeDp >= 20 ? 1.9f : 1.6f);
        return view;
    }

    public FrameLayout iconButton(IconType icon, int color, int background, Object onClick) {
        FrameLayout frame = new FrameLayout(activity);
        // A background of 0 means none. Every call in this class passes 0, so these buttons show
        // only the ripple.
        if (background != 0) {
            frame.setBackground(createRoundedBackground(background, null, 12));
        }
        frame.addView(iconView(icon, color, 22), new FrameLayout.LayoutParams(dp(22), dp(22), 17));
        // The icon's enum name, such as "DELETE", serves as the accessibility label.
        frame.setContentDescription(icon.name());
        makeClickable(frame);
        setClick(frame, onClick);
        return frame;
    }

    /** A listener as it is, or a no-argument action run on click. */
    static void setClick(View view, Object onClick) {
        // A null action leaves the view clickable with no listener. Any other non-listener object
        // is cast to ResultSupplier and throws ClassCastException if it is not one.
        if (onClick instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) onClick);
        } else if (onClick != null) {
            view.setOnClickListener(new ActionClickListener4((ResultSupplier) onClick, 0));
        }
    }

    public GradientDrawable createRoundedBackground(int fill, Integer stroke, int radiusDp) {
        return UiTheme.roundedBackground(fill, stroke, radiusDp);
    }

    public GradientDrawable roundedBackground(int fill, Integer stroke, int radiusDp) {
        return createRoundedBackground(fill, stroke, radiusDp);
    }

    /**
     * Builds the level's key, so "normal" reads "premium.archive.level.normal".
     */
    public String compressionLabel(String level) {
        return (String) strings.transform("premium.archive.level." + level);
    }

    /** One tool row inside a card: tinted icon, title, chevron. */
    public void addListRow(int color, Object action, IconType icon, LinearLayout parent, String title) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(16);
        row.setPadding(dp(4), dp(7), dp(4), dp(7));
        // The circle is the row's own colour at alpha 20, not the accent, so each tool can have
        // its own tint.
        row.addView(createCircleIcon(icon, color, Color.argb(20, Color.red(color), Color.green(color), Color.blue(color)), 36), new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView text = createText(title, 14.5f, palette().text, true);
        text.setPadding(dp(11), 0, 0, 0);
        row.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0f));
        row.addView(iconView(IconType.CHEVRON, palette().muted, 18), new LinearLayout.LayoutParams(dp(18), dp(18)));
        makeClickable(row);
        setClick(row, action);
        parent.addView(row, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Full width with wrapped height; only the top margin varies between callers.
     */
    public static LinearLayout.LayoutParams topMarginParams(int topPx) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = topPx;
        return params;
    }

    public static void makeClickable(View view) {
        view.setClickable(true);
        view.setFocusable(true);
        // Focusable as well as clickable, so the rows and buttons can be reached by keyboard or
        // D-pad.
        applyPressEffect(view);
    }

    /** A ripple over the view's bounds. */
    public static void applyPressEffect(View view) {
        // The colour is black at alpha 0x22. The opaque ColorDrawable serves as a mask that keeps
        // the ripple inside the view's bounds.
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(0x22000000), null, new ColorDrawable(-1)));
    }

    public static boolean isArchive(DocumentEntry entry) {
        // A folder is never an archive, even when its name looks like one; files are judged by
        // name and MIME type.
        return !entry.isDirectory && MainActivity.isArchiveName(entry.name, entry.mimeType);
    }

    /**
     * Static so callers outside an instance method can pass the screen. The argument is
     * substituted by the activity's formatString.
     */
    public static String localizedFormat(MainScreen screen, String key, String argument) {
        return screen.activity.formatString(key, argument);
    }
}
