/*
 * Runs the app's single screen: it builds the main UI from saved theme, accent and tab, restores a
 * storage root from all-files access or a persisted tree grant, and opens archives handed over by
 * other apps. Folder browsing lives in browseState, whose back and forward stacks hold (document
 * id, folder name) pairs, while the UI reads snapshots of it through buildBrowserState. Storage
 * searches run one at a time on searchExecutor, and each is tagged with operationCounter so later
 * navigation or a new search can drop its result. Actions that need storage park their state in
 * the pending fields, and onActivityResult replays them once access is granted. Archive work,
 * password prompts, progress, history and audit events all go through the lazy providers and
 * helper types created here.
 */
package com.ellalix.securesaz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalix.securesaz.archive.ArchivePaths;
import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.ErrorMessages;
import com.ellalix.securesaz.domain.security.ArchiveScanCoordinator;
import com.ellalix.securesaz.engine.api.SazEngine;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.io.FilesKt;
import unnamed.ActionDispatcher;
import unnamed.ActivityResultDelivery;
import unnamed.ActivitySupplier;
import unnamed.ArchiveActionClickListener;
import unnamed.ArchiveAuditEvent;
import unnamed.ArchiveCallbacks;
import unnamed.ArchiveCreator;
import unnamed.ArchiveCredentials;
import unnamed.ArchiveEvent;
import unnamed.ArchiveFormat2;
import unnamed.ArchiveFormats;
import unnamed.ArchiveOperation2;
import unnamed.ArchiveOps;
import unnamed.ArchivePolicy;
import unnamed.ArchivePreviewUi;
import unnamed.ArchiveSearcher;
import unnamed.ArchiveSignatures;
import unnamed.ArchiveTypes;
import unnamed.ArchiveUtils;
import unnamed.ArchiveUtils2;
import unnamed.ArchiveVariant;
import unnamed.ArchiveWriter2;
import unnamed.AuditRecorder;
import unnamed.BackgroundTaskRunner;
import unnamed.BoolHolder;
import unnamed.BrowseSection;
import unnamed.BrowserController;
import unnamed.ButtonOnShowListener;
import unnamed.CancellationCheck;
import unnamed.CheckChangeListener;
import unnamed.ClickHandler;
import unnamed.CleanupDismissListener;
import unnamed.DetectedOnlyMessage;
import unnamed.DialogClickHandler;
import unnamed.DialogShowListener;
import unnamed.DialogShowListener2;
import unnamed.DialogShowListener3;
import unnamed.DialogShowListener4;
import unnamed.DocumentEntry;
import unnamed.DocumentFileOps;
import unnamed.DocumentTreeHelper;
import unnamed.DocumentTreeSource;
import unnamed.EditTextToggleListener;
import unnamed.ExtractMode2;
import unnamed.ExtractionFailure;
import unnamed.ExtractionReport;
import unnamed.ExtractionResult;
import unnamed.ExtractionSuccess;
import unnamed.FileManagerPanelState;
import unnamed.FileRequestClient;
import unnamed.FileSourceImpl;
import unnamed.FileTransferTask;
import unnamed.FolderPickerBuilder;
import unnamed.FunctionAdapter;
import unnamed.GenerateButtonListener;
import unnamed.ImportSourcesAction;
import unnamed.InsetsPaddingListener;
import unnamed.JobManager;
import unnamed.JobStarter;
import unnamed.LanguageClickListener;
import unnamed.Localization;
import unnamed.MainActionProvider;
import unnamed.MainActivityBiInvoker;
import unnamed.MainActivityCallback;
import unnamed.MainActivityInvoker;
import unnamed.MainActivityStrings;
import unnamed.MainActivityTask;
import unnamed.MainScreen;
import unnamed.MultiActionClickListener;
import unnamed.MutableInt;
import unnamed.NamedThreadFactory;
import unnamed.Navigator;
import unnamed.Palette;
import unnamed.Palette2;
import unnamed.PartialSuccess;
import unnamed.PasswordDialogColors;
import unnamed.PasswordFieldFactory;
import unnamed.PasswordStrengthWatcher;
import unnamed.PendingAction;
import unnamed.PermissionDialogListener;
import unnamed.PremiumFileSnapshot;
import unnamed.PremiumUiCallbacks;
import unnamed.PreviewController;
import unnamed.Progress;
import unnamed.ResultPoster;
import unnamed.ResultResolver;
import unnamed.ResultSupplier;
import unnamed.SearchRequest;
import unnamed.StorageMode;
import unnamed.StreamTask2;
import unnamed.SynchronizedLazy;
import unnamed.TaskQueue;
import unnamed.Transformer2;
import unnamed.TriFunction;
import unnamed.UiTheme;
import unnamed.Utils;
import unnamed.Value;
import unnamed.ValueHolder;
import unnamed.ViewFactory;

/**
 * The one activity of the app. It owns the browse state, the lazily built services (each made by a
 * MainActionProvider kind), the status, log and history, the password dialogs and the main screen.
 * Most members exist under several names because callers were written against different spellings;
 * each group has one body and the other names delegate to it.
 */
public class MainActivity extends Activity {

    /** Header of the legacy SAZ1 format; a file starting with it is refused as legacy. */
    public static final byte[] SAZ_MAGIC = ArchiveSignatures.saz1Signature;
    /**
     * All three names point to one array object, so they can never disagree.
     */
    public static final byte[] sazMagic = SAZ_MAGIC;
    public static final byte[] SHARED_BYTES = SAZ_MAGIC;

    /** Lowercase extensions without the dot that the scan coordinator flags as executable. */
    public static final Set dangerousExtensions = Collections.unmodifiableSet(new LinkedHashSet(Arrays.asList(
            "exe", "bat", "cmd", "ps1", "vbs", "js", "jse", "wsf", "scr", "com", "pif", "msi", "apk", "dex", "jar", "so", "dll", "sh", "run")));
    /** Lowercase extensions without the dot that the scan coordinator flags as scripts. */
    public static final Set scriptExtensions = Collections.unmodifiableSet(new LinkedHashSet(Arrays.asList(
            "bat", "cmd", "ps1", "vbs", "js", "jse", "wsf", "sh", "run")));

    /**
     * Name of the private preferences file behind getAppPrefs. It holds the history JSON,
     * language, theme, accent, animation and cleanup flags, and the default extraction folder
     * (uri, document id and name).
     */
    public static final String PREFS = "app_prefs";
    /**
     * The value is a JSON array of strings. addHistory rewrites it whole on every add, and
     * loadHistory deletes it when it does not parse.
     */
    static final String HISTORY_KEY = "operation_history_json";
    /**
     * When a tree pick returns with this code, onActivityResult persists the grant and makes the
     * tree the browse root.
     */
    static final int REQUEST_TREE = 20;
    /**
     * For this code the result code is ignored; onActivityResult checks all-files access directly.
     */
    static final int REQUEST_ALL_FILES = 23;
    /** A new document for the sources added with "Add to selection": 21 SAZ, 22 encrypted ZIP. */
    static final int REQUEST_CREATE_SAZ = 21;
    /**
     * Must stay exactly one above REQUEST_CREATE_SAZ, because onActivityResult subtracts
     * REQUEST_CREATE_SAZ to get the ArchiveCreator mode: 21 gives 0 and 22 gives 1.
     */
    static final int REQUEST_CREATE_ZIP = 22;
    /**
     * addHistory drops the oldest entries until at most 200 remain, and the trimmed list is what
     * gets persisted.
     */
    static final int HISTORY_LIMIT = 200;
    /**
     * addLog appends one line and then removes at most one, so the in-memory log never grows past
     * 500 lines.
     */
    static final int LOG_LIMIT = 500;

    /**
     * Search results are posted to the main thread through this handler. onDestroy removes all of
     * its callbacks so nothing queued runs against a destroyed activity.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs audit recording off the calling thread. It is shut down in onDestroy, and a shut-down
     * executor rejects any task submitted afterwards.
     */
    public final ExecutorService ioExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(1));
    /**
     * A single thread, so storage searches run strictly one after another. startStorageSearch
     * cancels the previous future before it submits a new one.
     */
    public final ExecutorService searchExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    /**
     * Its executor is shut down together with the two above in onDestroy.
     */
    public final BackgroundTaskRunner backgroundWorker = new BackgroundTaskRunner();
    /**
     * Navigation state of the Files tab: tree uri, current document id and folder name, back and
     * forward stacks of Pair(docId, name), and the set of selected document ids.
     */
    public final FileManagerPanelState browseState = new FileManagerPanelState();
    /** Sources picked for archive creation (file menu "add"). */
    public final ArrayList selectedUris = new ArrayList();
    /** Finished operations, oldest first, persisted as JSON under operation_history_json. */
    public final List historyEntries = new ArrayList();
    /** The in-memory operation log; cleared together with the history. */
    public final List historyCache = new ArrayList();

    /**
     * Each lazy value is built by a MainActionProvider whose number picks the kind. The getters
     * below cast getValue() to one fixed type, so a kind number and its cast must stay in step.
     */
    public final SynchronizedLazy settingsProvider = new SynchronizedLazy(new MainActionProvider(14, this));
    public final SynchronizedLazy safAccessProvider = new SynchronizedLazy(new MainActionProvider(15, this));
    public final SynchronizedLazy storageOpsProvider = new SynchronizedLazy(new MainActionProvider(16, this));
    public final SynchronizedLazy folderPickerProvider = new SynchronizedLazy(new MainActionProvider(17, this));
    public final SynchronizedLazy fileBrowserProvider = new SynchronizedLazy(new MainActionProvider(18, this));
    public final SynchronizedLazy progressProvider = new SynchronizedLazy(new MainActionProvider(19, this));
    public final SynchronizedLazy passwordFieldsProvider = new SynchronizedLazy(new MainActionProvider(20, this));
    public final SynchronizedLazy scanCoordinatorProvider = new SynchronizedLazy(new MainActionProvider(21, this));
    public final SynchronizedLazy auditProvider = new SynchronizedLazy(new MainActionProvider(22, this));
    public final SynchronizedLazy iconProvider = new SynchronizedLazy(new MainActionProvider(23, this));
    public final SynchronizedLazy notifierProvider = new SynchronizedLazy(new MainActionProvider(25, this));
    public final SynchronizedLazy archiveOpsProvider = new SynchronizedLazy(new MainActionProvider(26, this));
    public final SynchronizedLazy storageAccessProvider = new SynchronizedLazy(new MainActionProvider(27, this));
    public final SynchronizedLazy archiveReaderProvider = new SynchronizedLazy(new MainActionProvider(28, this));
    public final SynchronizedLazy auxiliaryProvider = new SynchronizedLazy(new MainActionProvider(29, this));
    /**
     * detectArchiveType passes this value to StreamTask2 to open the stream it reads the header
     * from.
     */
    public final SynchronizedLazy premiumUiProvider = new SynchronizedLazy(new ActivitySupplier(0, this));

    /** Null when the security database failed to load; the scanner then reports itself stopped. */
    public FileRequestClient securityAnalyzer;
    /**
     * Null until setupUi first runs and replaced on every rebuild. refreshPremiumUi skips while it
     * is null, but getPremiumUi throws.
     */
    public MainScreen premiumUi;
    /**
     * SAZ storage mode for the next archive made from added sources. createFromAddedSources sets
     * it, and onActivityResult shows its value in the password dialog title.
     */
    public StorageMode archiveFormat = StorageMode.Portable;
    /**
     * beginExtract sets it from the archive name, and cancelExtract puts it back to NONE.
     */
    public ExtractMode2 extractMode = ExtractMode2.NONE;
    /**
     * The archive waiting for an output folder. extractToDefaultFolder does nothing while it is
     * null.
     */
    public Uri pendingExtractUri;
    public String pendingExtractDocId;
    /**
     * An action waiting for storage. After a successful grant, onActivityResult runs its callback
     * as a ResultSupplier; the field is cleared whether or not the grant succeeded.
     */
    public PendingAction pendingManagerAction;
    public Object pendingArchiveAction;
    /**
     * When storage connects with this set, the create-folder dialog opens, and it takes precedence
     * over any pending format or manager action.
     */
    public boolean pendingFirstRunAction;
    /**
     * Set together with pendingEncrypted when startArchiveCreation finds no storage. A later grant
     * replays startArchiveCreation(format, encrypted).
     */
    public String pendingFormat;
    public boolean pendingEncrypted;
    /** Storage-search generation; a result whose id differs is stale. */
    public volatile int operationCounter;
    /**
     * Result of the latest storage search, or null. It is set back to null when a search is
     * cleared or dropped through refreshBrowser(true).
     */
    public Value operationState;
    /**
     * Future of the running storage search. Every place that bumps operationCounter also cancels
     * it with interruption and sets it to null.
     */
    public Future runningTask;
    /** The file or archive last opened from the browser, reloaded when its dialogs close. */
    public Uri currentOpenedUri;
    /**
     * Created on the first getEngineService call with ArchivePolicy.DEFAULT and reused after that.
     */
    SazEngine engineService;

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable from loading the database is caught, so the screen still opens;
        // requireScannerActive then fails because securityAnalyzer is null.
        try {
            this.securityAnalyzer = new FileRequestClient(new unnamed.SecurityDatabaseLoader(this).loadDatabase());
        } catch (Throwable th) {
            Log.w("SecureSaz", "security database not loaded", th);
            this.securityAnalyzer = null;
        }
        // History is loaded and the storage root restored before setupUi, so the first Files tab
        // and the history already show saved state.
        loadHistory();
        restoreStorageRoot();
        setupUi();
        // Until ui_language_selected is true in the preferences, every launch shows the language
        // list.
        if (!getAppPrefs().getBoolean("ui_language_selected", false)) {
            // Display names are built in the order of supportedLanguages, and the same list goes
            // to LanguageClickListener, so a clicked index maps back to its language code.
            List languages = Localization.supportedLanguages;
            String[] names = new String[languages.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = Localization.displayName((String) languages.get(i));
            }
            Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(translate("settings.language"))
                    .setItems(names, new LanguageClickListener(this, languages, 0)));
        }
        // Handling the launch intent here lets an archive opened from another app work on a cold
        // start too.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent instead of the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /** An archive given by ACTION_VIEW (or ACTION_SEND) opens its options: preview, verify, extract. */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = null;
        // VIEW carries the uri in its data, while SEND carries it in EXTRA_STREAM; any other
        // action has no uri and returns.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return;
        }
        String name = getDisplayName(uri);
        String type = intent.getType();
        // The MIME type is asked from the resolver only for non-file uris. A failure is ignored,
        // and then the type stays null and the name alone decides.
        if (type == null && !"file".equals(uri.getScheme())) {
            try {
                type = getContentResolver().getType(uri);
            } catch (Throwable ignored) {
            }
        }
        // For example, "photo.jpg" with no archive MIME type is refused here with a toast.
        if (!isArchiveName(name, type)) {
            toast(translate("error.unsupported.archive"));
            return;
        }
        // detected is non-null only for formats that are recognized but have no extractor. The
        // click listener gets both the flag and the format.
        ArchiveFormat2 detected = detectArchiveType(uri, name.toLowerCase(Locale.US));
        // The listener receives this array, so the order preview, verify, extract is the order it
        // sees the indices in.
        String[] options = {getString("archive.preview"), getString("file.action.verify"), getString("archive.extract.other")};
        Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(name)
                .setItems(options, new ArchiveActionClickListener(options, this, detected != null, detected, uri, name, 0))
                .setNegativeButton(getString("button.cancel"), null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A create result without RESULT_OK or a uri falls through, and the request-code check
        // below then returns.
        if ((requestCode == REQUEST_CREATE_SAZ || requestCode == REQUEST_CREATE_ZIP) && resultCode == RESULT_OK && data != null && data.getData() != null) {
            int mode = requestCode - REQUEST_CREATE_SAZ;
            // Mode 0 (SAZ) puts the current storage mode in the title; mode 1 is the encrypted
            // ZIP. ArchiveCreator gets the new document and the mode.
            promptNewPassword(mode == 0 ? translate("archive.create.saz") + " (" + archiveFormat.value + ")" : translate("archive.create.zip"),
                    new ArchiveCreator(this, data.getData(), mode));
            return;
        }
        if (requestCode != REQUEST_TREE && requestCode != REQUEST_ALL_FILES) {
            return;
        }
        boolean connected = false;
        // On a cancelled pick, data or its uri is null, tree stays null, and connected stays
        // false.
        if (requestCode == REQUEST_TREE) {
            Uri tree = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (tree != null) {
                try {
                    // Masking with 3 keeps only the read (1) and write (2) grant bits, which are
                    // the ones a persistable grant accepts. A failure is logged, but the tree is
                    // still used for this session.
                    getContentResolver().takePersistableUriPermission(tree, data.getFlags() & 3);
                } catch (Throwable th) {
                    addLog(describeError(th));
                }
                // The tree's root document gives the id and display name of the first folder
                // shown.
                String rootId = DocumentsContract.getTreeDocumentId(tree);
                browseState.setTree(tree, rootId, getDisplayName(DocumentsContract.buildDocumentUriUsingTree(tree, rootId)));
                connected = true;
            }
        } else if (DocumentFileOps.hasAllFilesAccess()) {
            connectStorageRoot();
            connected = true;
        }
        // The pending values are copied and cleared before anything runs, so each runs at most
        // once and a failed grant drops them all.
        PendingAction pending = pendingManagerAction;
        boolean firstRun = pendingFirstRunAction;
        String format = pendingFormat;
        boolean encrypted = pendingEncrypted;
        pendingManagerAction = null;
        pendingArchiveAction = null;
        pendingFirstRunAction = false;
        pendingFormat = null;
        pendingEncrypted = false;
        // Precedence is first-run folder dialog, then pending archive creation, then the pending
        // manager action; only one of them runs.
        if (connected) {
            // The action that was waiting for storage continues now.
            if (firstRun) {
                ArchiveUtils.showCreateFolderDialog(this);
            } else if (format != null) {
                startArchiveCreation(format, encrypted);
            } else if (pending != null) {
                ((ResultSupplier) pending.callback).get();
            }
        }
        // The Files tab is refreshed in every case so a new or unchanged root shows.
        refreshPremiumUi();
    }

    @Override
    public void onBackPressed() {
        // On Files with folder history, back steps up one folder. On any other tab it returns to
        // Files. Only on Files with an empty back stack does the activity's default back run.
        MainScreen screen = premiumUi;
        if (screen != null && screen.currentTab == BrowseSection.FILES && !browseState.backStack.isEmpty()) {
            navigateBack();
            refreshPremiumUi();
        } else if (screen != null && screen.currentTab != BrowseSection.FILES) {
            screen.showTab(BrowseSection.FILES, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Bumping the generation makes any search result still in flight stale before its task is
        // cancelled.
        operationCounter++;
        Future running = runningTask;
        if (running != null) {
            running.cancel(true);
        }
        runningTask = null;
        // Drops posted search deliveries so none runs after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts running tasks and discards queued ones, so audit writes that have
        // not started yet are lost.
        ioExecutor.shutdownNow();
        searchExecutor.shutdownNow();
        backgroundWorker.executor.shutdownNow();
        // "Clean up temporary files": preview and work files go when the app finishes with no job active.
        if (isFinishing() && getAppPrefs().getBoolean("premium_auto_cleanup", true)
                && getBanner().getJobs().stream().allMatch(job -> ((unnamed.ArchiveJob) job).state.isTerminal())) {
            // Runs only when the activity is really finishing rather than being recreated, when
            // the preference is on (default true), and when every job is terminal; allMatch is
            // true for an empty job list.
            cleanupCache();
        }
        super.onDestroy();
    }

    /** Theme, accent, the main screen as content with its insets listener. Re-run after a theme, accent or language change. */
    public void setupUi() {
        SharedPreferences prefs = getAppPrefs();
        String theme = prefs.getString("ui_theme", "light");
        // The night bits of the current configuration decide the "system" theme.
        boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // "dark" forces dark, "system" follows night mode, and any other value, including the
        // default "light", gives light.
        UiTheme.dark = "dark".equals(theme) || ("system".equals(theme) && nightMode);
        // Default accent is rgb(124, 58, 237) when none is saved.
        UiTheme.accent = prefs.getInt("premium_accent", Color.rgb(124, 58, 237));
        // A rebuild after a theme or language change keeps the tab that was open; the first build
        // starts on Files.
        BrowseSection section = BrowseSection.FILES;
        if (premiumUi != null) {
            // The old screen's pending refreshes stop with it.
            section = premiumUi.currentTab;
            // The old screen's handler is cleared before the screen is replaced, so its queued
            // refreshes never touch views that are no longer shown.
            premiumUi.mainHandler.removeCallbacksAndMessages(null);
        }
        // The arguments are positional, so their order must match the PremiumUiCallbacks
        // constructor. Each task, invoker or biInvoker binds this activity, a method name and a
        // case index.
        PremiumUiCallbacks callbacks = new PremiumUiCallbacks(
                task("buildBrowserState", 6), new ActivitySupplier(7, this), biInvoker("startStorageSearch", 2),
                task("refreshBrowser", 15), task("operationHistory", 16), task("ensureStorageConnected", 17),
                task("navigateBack", 18), task("navigateForward", 19), task("navigateBack", 20),
                invoker("openDirectory", 14), invoker("previewFile", 15),
                new ActionDispatcher(3, this), new ActionDispatcher(6, this), new MainActionProvider(8, this), new ActionDispatcher(7, this),
                new MainActionProvider(9, this), task("extractSelected", 3), task("previewSelectedArchive", 4),
                task("createFolder", 5), task("renameSelected", 7), new MainActionProvider(10, this), new MainActionProvider(11, this),
                task("shareSelected", 8), new MainActionProvider(12, this), biInvoker("startArchiveCreation", 3),
                new MainActionProvider(13, this), new ActivitySupplier(9, this), new ActivitySupplier(10, this),
                new MainActionProvider(0, this), new MainActionProvider(1, this), new MainActionProvider(2, this),
                new MainActionProvider(3, this), new ActionDispatcher(0, this), new ActionDispatcher(1, this), new ActionDispatcher(2, this),
                task("clearFinishedJobs", 9), new MainActionProvider(4, this), new ActionDispatcher(4, this),
                new MainActionProvider(5, this), new ActionDispatcher(5, this), new MainActivityCallback(0, this), new MainActivityCallback(1, this),
                task("chooseDefaultExtractFolder", 10), new MainActionProvider(6, this), task("changeLanguage", 11),
                task("manageStorage", 12), task("about", 13), task("engineInfo", 14),
                invoker("showPremiumMessage", 16), new MainActionProvider(7, this));
        // The string lookup handed to the screen is bound to t, so the UI text follows translate.
        MainActivityInvoker strings = new MainActivityInvoker(1, this, MainActivity.class, "t", "t$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 24);
        MainScreen screen = new MainScreen(this, callbacks, strings, buildUiTheme());
        premiumUi = screen;
        // The insets listener gets the new screen so that screen's root is the one padded for
        // system bars.
        screen.root.setOnApplyWindowInsetsListener(new InsetsPaddingListener(screen));
        setContentView(screen.root);
        // The window background gets the palette background so areas outside the content match the
        // theme.
        getWindow().getDecorView().setBackgroundColor(buildUiTheme().background);
        screen.showTab(section, false);
    }

    MainActivityTask task(String name, int caseIndex) {
        // The three helpers differ only in their first argument (0, 1 or 2) and in the descriptor
        // string built from the name; caseIndex is passed through unchanged.
        return new MainActivityTask(0, this, MainActivity.class, name, name + "()V", 0, 0, caseIndex);
    }

    MainActivityInvoker invoker(String name, int caseIndex) {
        return new MainActivityInvoker(1, this, MainActivity.class, name, name + "(Ljava/lang/Object;)V", 0, 0, caseIndex);
    }

    MainActivityBiInvoker biInvoker(String name, int caseIndex) {
        return new MainActivityBiInvoker(2, this, MainActivity.class, name, name + "(Ljava/lang/String;Ljava/lang/Object;)V", 0, 0, caseIndex);
    }

    /** The 12 colours of the current theme and accent. */
    public Palette buildUiTheme() {
        boolean dark = UiTheme.dark;
        int accent = UiTheme.accent;
        // The accent with alpha 48 in dark mode or 24 in light. With the default accent in light
        // mode this gives argb(24, 124, 58, 237).
        int primarySoft = Color.argb(dark ? 48 : 24, Color.red(accent), Color.green(accent), Color.blue(accent));
        // Twelve colours in Palette's constructor order. Fixed slots take a dark or light
        // constant, and the rest come from UiTheme and the accent.
        return new Palette(dark ? 0xFF0B1020 : 0xFFF4F5FA, UiTheme.surfaceColor(), dark ? 0xFF1A2133 : 0xFFEEF0F6,
                UiTheme.inputBackgroundColor(), UiTheme.textColor(), UiTheme.hintColor(), accent, primarySoft,
                dark ? 0xFF3A2A10 : 0xFFFFF4E5, dark ? 0xFF22C55E : 0xFF16A34A, dark ? 0xFFF87171 : 0xFFDC2626, dark ? 0xFFFBBF24 : 0xFFF59E0B);
    }

    public MainScreen getPremiumUi() {
        MainScreen screen = premiumUi;
        if (screen == null) {
            // If throwLateinitError ever returns, the throw still stops the method from returning
            // null.
            Utils.throwLateinitError("premiumUi");
            throw null;
        }
        return screen;
    }

    public void refreshPremiumUi() {
        MainScreen screen = premiumUi;
        // Null-safe, so it can be called from onCreate and onActivityResult before the screen
        // exists.
        if (screen != null) {
            screen.refreshIfFiles();
        }
    }

    public void refreshFileManagerTab() {
        refreshPremiumUi();
    }

    public SharedPreferences getAppPrefs() {
        // The file name PREFS with MODE_PRIVATE; each call asks the platform again instead of
        // caching the instance here.
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    public boolean animationsEnabled() {
        return getAppPrefs().getBoolean("ui_animations_enabled", true);
    }

    public int dp(int value) {
        return ViewFactory.dpToPx(this, value);
    }

    public int dpToPx(int value) {
        return dp(value);
    }

    // ---------------------------------------------------------------- strings

    public String getUiLanguage() {
        // Without a saved choice, the device's language is used and then normalized.
        return Localization.normalizeLanguage(getAppPrefs().getString("ui_language", Locale.getDefault().getLanguage()));
    }

    /** The text for key in the chosen language, else in English, else the key itself. Never null. */
    public String translate(String key) {
        String language = getUiLanguage();
        // Each lookup loads a bundle through Localization.loadBundle. For example, a key missing
        // from "de" is looked up in "en", and if it is missing there too, the key text itself is
        // shown.
        String value = lookup(language, key);
        if (value == null && !"en".equals(language)) {
            value = lookup("en", key);
        }
        return value != null ? value : key;
    }

    String lookup(String language, String key) {
        // Any failure to load or read the bundle yields null, so translate falls back instead of
        // throwing.
        try {
            Properties bundle = Localization.loadBundle(this, language);
            return bundle.getProperty(key);
        } catch (Throwable th) {
            return null;
        }
    }

    public String localize(String key) {
        return translate(key);
    }

    public String t(String key) {
        return translate(key);
    }

    public String localized(String key) {
        return translate(key);
    }

    public String getLocalizedString(String key) {
        return translate(key);
    }

    public String localizedText(String key) {
        return translate(key);
    }

    /**
     * An overload on String keys; Activity's own getString(int) for resources is unchanged.
     */
    public String getString(String key) {
        return translate(key);
    }

    /** The translated pattern filled with args; a pattern that does not fit its args is shown as it is. */
    public String formatString(String key, Object... args) {
        String pattern = translate(key);
        try {
            // Number formatting follows the device locale, not the chosen UI language. A pattern
            // such as "%d" given a String throws IllegalFormatException, and the raw pattern is
            // returned.
            return String.format(Locale.getDefault(), pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    public String translateFormat(String key, Object[] args) {
        return formatString(key, args);
    }

    // ---------------------------------------------------------------- messages, status, log, history

    public void toast(String message) {
        // Posted to the UI thread so worker threads can call it; the toast shows for the long
        // duration.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }

    public void showMessage(String message) {
        toast(message);
    }

    public void fmToast(String message) {
        toast(message);
    }

    public void showPremiumMessage(String message) {
        toast(message);
    }

    /** A format that is recognized but cannot be opened safely gets a message instead. */
    public void showDetectedOnlyArchiveMessage(ArchiveFormat2 format) {
        // The title and message are translated, and the message gets the format's label from
        // ArchiveUtils.
        Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(translate("archive.preview.title"))
                .setMessage(formatString("archive.detected.only.message", ArchiveUtils.archiveTypeLabel(format)))
                .setPositiveButton(translate("button.ok"), null));
    }

    public void showArchiveDetected(ArchiveFormat2 format) {
        showDetectedOnlyArchiveMessage(format);
    }

    TaskQueue progress() {
        // TaskQueue holds the status line; begin, update, succeed, fail, inform and clear all go
        // through this one instance.
        return (TaskQueue) progressProvider.getValue();
    }

    public void beginProgress(String title) {
        progress().begin(title);
    }

    public void showProgress(String title) {
        beginProgress(title);
    }

    public void reportProgress(String label, Progress progress) {
        progress().update(label, progress);
    }

    public void logProgress(String label, Progress progress) {
        reportProgress(label, progress);
    }

    public void reportSuccess(String message) {
        progress().succeed(message);
    }

    public void showSuccess(String message) {
        reportSuccess(message);
    }

    public void reportError(String message) {
        progress().fail(message);
    }

    public void showError(String message) {
        reportError(message);
    }

    public void setStatus(String message) {
        showInfo(message);
    }

    public void showInfo(String message) {
        progress().inform(message);
    }

    public void clearStatus() {
        progress().clear();
    }

    public void cancelOperation() {
        // Only shows the cancelled status and refreshes; a running search is dropped through
        // refreshBrowser(true).
        showInfo(translate("status.cancelled"));
        refreshPremiumUi();
    }

    public void addLog(String line) {
        // The line goes to the platform log and to the in-memory list. The lock lets worker
        // threads add lines too.
        Log.i("SecureSaz", line);
        synchronized (historyCache) {
            historyCache.add(line);
            // One line in, at most one out, so the list stays at LOG_LIMIT.
            if (historyCache.size() > LOG_LIMIT) {
                historyCache.remove(0);
            }
        }
    }

    public void appendLog(String line) {
        addLog(line);
    }

    public void addLogEntry(String line) {
        addLog(line);
    }

    public void addHistory(String line) {
        // The same lock covers both the trim and the write, so two concurrent adds cannot persist
        // an interleaved list.
        synchronized (historyEntries) {
            historyEntries.add(line);
            // A while rather than an if, because loadHistory does not trim and a saved list can
            // start longer than the limit.
            while (historyEntries.size() > HISTORY_LIMIT) {
                historyEntries.remove(0);
            }
            // apply() writes in the background; the whole array is serialized on every add.
            getAppPrefs().edit().putString(HISTORY_KEY, new JSONArray(historyEntries).toString()).apply();
        }
    }

    void loadHistory() {
        String json = getAppPrefs().getString(HISTORY_KEY, null);
        // No saved key means the history starts empty.
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                historyEntries.add(array.getString(i));
            }
        } catch (Throwable th) {
            // Unreadable JSON is deleted so the next launch starts clean; entries already added
            // before the failure stay in memory.
            getAppPrefs().edit().remove(HISTORY_KEY).apply();
        }
    }

    public void openLink(String url) {
        try {
            // Any failure, including no app for the link, ends in a toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable th) {
            toast(translate("preview.no_compatible_app"));
        }
    }

    public String describeError(Throwable error) {
        String message = error.getMessage();
        // Archive errors and blank or null messages go through ErrorMessages with the t lookup;
        // other messages are shown raw. For example, IOException("disk full") gives "disk full",
        // and a NullPointerException with no message gets a mapped text.
        if (error instanceof ArchiveError || message == null || message.trim().isEmpty()) {
            return ErrorMessages.messageFor(error, new MainActivityInvoker(1, this, MainActivity.class, "t", "t$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 0));
        }
        return message;
    }

    public String errorMessage(Throwable error) {
        return describeError(error);
    }

    /** One line for an extraction outcome: complete, partial or failed. */
    public String extractionResultMessage(ExtractionResult result) {
        if (result instanceof ExtractionSuccess) {
            ExtractionReport report = ((ExtractionSuccess) result).report;
            // The pattern gets files written, then the output folder.
            return formatString("extract.result.success", report.totalFilesWritten, report.outputFolder);
        }
        if (result instanceof PartialSuccess) {
            ExtractionReport report = ((PartialSuccess) result).report;
            // The pattern gets files written, files expected and the folder, for example 8, 10 and
            // the folder for 8 of 10.
            return formatString("extract.result.partial", report.totalFilesWritten, report.totalFilesExpected, report.outputFolder);
        }
        if (result instanceof ExtractionFailure) {
            ExtractionFailure failure = (ExtractionFailure) result;
            // Gives "message" or "message: detail" depending on whether detail is null.
            return failure.detail == null ? failure.message : failure.message + ": " + failure.detail;
        }
        // Any other result type, including null, is shown through String.valueOf.
        return String.valueOf(result);
    }

    public String describeAction(ExtractionResult result) {
        return extractionResultMessage(result);
    }

    public String describeResult(ExtractionResult result) {
        return extractionResultMessage(result);
    }

    /** After a failed create: offer to write the same sources into Downloads instead. */
    public void offerSaveDownloads(ArchiveVariant variant) {
        // OK hands the variant to ClickHandler; Cancel only closes the dialog.
        Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(translate("error.archive.creation.failed"))
                .setMessage(translate("archive.create.fallback.prompt"))
                .setPositiveButton(translate("button.ok"), new ClickHandler(this, variant, 0))
                .setNegativeButton(translate("button.cancel"), null));
    }

    // ---------------------------------------------------------------- storage and browse state

    public DocumentTreeHelper getSafAccess() {
        return (DocumentTreeHelper) safAccessProvider.getValue();
    }

    public DocumentFileOps getStorageAccess() {
        return (DocumentFileOps) storageOpsProvider.getValue();
    }

    public String getInternalRoot() {
        // Called only so the provider's value is built; the result is discarded before the static
        // root path is read.
        getStorageAccess();
        return DocumentFileOps.getStorageRootPath();
    }

    /** With all-files access the storage root opens at once; otherwise the last granted document tree. */
    void restoreStorageRoot() {
        // All-files access wins; persisted tree grants are checked only without it.
        if (DocumentFileOps.hasAllFilesAccess()) {
            connectStorageRoot();
            return;
        }
        try {
            // The first persisted grant that can read and is a tree becomes the root, so when
            // there are several, the resolver's order decides.
            for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
                Uri tree = permission.getUri();
                if (permission.isReadPermission() && DocumentsContract.isTreeUri(tree)) {
                    String rootId = DocumentsContract.getTreeDocumentId(tree);
                    browseState.setTree(tree, rootId, getDisplayName(DocumentsContract.buildDocumentUriUsingTree(tree, rootId)));
                    return;
                }
            }
        } catch (Throwable th) {
            addLog(describeError(th));
        }
    }

    void connectStorageRoot() {
        File root = DocumentFileOps.getStorageRoot();
        // For file trees the tree is a file uri of the root and document ids are absolute paths.
        browseState.setTree(Uri.fromFile(root), getInternalRoot(), DocumentFileOps.toEntry(root).name);
    }

    String currentFolderId(FileManagerPanelState state) {
        // Requires a connected tree; treeUri must not be null here.
        Uri tree = state.treeUri;
        if (state.currentDocId != null) {
            return state.currentDocId;
        }
        // With no current document, the root is used: the root path for file trees, the tree's
        // document id otherwise.
        return "file".equals(tree.getScheme()) ? getInternalRoot() : DocumentsContract.getTreeDocumentId(tree);
    }

    /** The entries of the state's current folder, empty when no storage is connected. */
    public List listBrowserItems(FileManagerPanelState state) {
        Uri tree = state.treeUri;
        if (tree == null) {
            return new ArrayList();
        }
        // File trees are listed through DocumentFileOps by path, and content trees through the
        // document-tree helper.
        if ("file".equals(tree.getScheme())) {
            getStorageAccess();
            return DocumentFileOps.listFiles(currentFolderId(state));
        }
        return getSafAccess().listFiles(tree, currentFolderId(state));
    }

    public List getSelectedItems() {
        ArrayList selected = new ArrayList();
        // The folder is listed again on each call, so selected ids that are no longer in it are
        // left out, and the order is the listing's.
        for (Object item : listBrowserItems(browseState)) {
            if (browseState.selected.contains(((DocumentEntry) item).documentId)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The Files tab's model: the current folder, its entries, the selection and the history flags. */
    public PremiumFileSnapshot buildBrowserState() {
        FileManagerPanelState state = browseState;
        Uri tree = state.treeUri;
        ArrayList breadcrumbs = new ArrayList();
        // Breadcrumbs are back-stack names oldest first, then the current folder. For example, a
        // back stack (root, "Storage"), (a, "Docs") with current "Pics" gives Storage, Docs, Pics,
        // and the root name "Storage".
        for (Object position : state.backStack) {
            breadcrumbs.add(((unnamed.Pair) position).second);
        }
        breadcrumbs.add(state.currentFolderName);
        List items = new ArrayList();
        String error = null;
        if (tree != null) {
            // A listing failure becomes error text in the snapshot instead of an exception in the
            // UI.
            try {
                items = listBrowserItems(state);
            } catch (Throwable th) {
                error = describeError(th);
            }
        }
        String rootName = breadcrumbs.isEmpty() ? "" : String.valueOf(breadcrumbs.get(0));
        // The selection is copied, so later toggles do not change a snapshot already handed out.
        return new PremiumFileSnapshot(tree != null, rootName, state.currentFolderName == null ? "" : state.currentFolderName, breadcrumbs,
                !state.backStack.isEmpty(), !state.forwardStack.isEmpty(), items, new LinkedHashSet(state.selected), error);
    }

    /** One step back in the folder history; the folder left goes onto the forward stack. */
    public void navigateBack() {
        FileManagerPanelState state = browseState;
        // Nothing to go back to, or no storage, leaves the state as it is.
        if (state.backStack.isEmpty() || state.treeUri == null) {
            return;
        }
        // The last back entry is the folder to return to; the folder being left goes onto the
        // forward stack.
        unnamed.Pair previous = (unnamed.Pair) state.backStack.remove(state.backStack.size() - 1);
        state.forwardStack.add(new unnamed.Pair(currentFolderId(state), state.currentFolderName));
        state.currentDocId = (String) previous.first;
        state.currentFolderName = (String) previous.second;
        // Selected ids belong to the folder just left, so they are cleared.
        state.selected.clear();
    }

    /** Reloads the listing; with cancelSearch a running storage search is dropped first. */
    public void refreshBrowser(boolean cancelSearch) {
        if (cancelSearch) {
            // Bumping the generation makes a search result still on its way stale.
            operationCounter++;
            Future running = runningTask;
            if (running != null) {
                running.cancel(true);
            }
            runningTask = null;
            operationState = null;
        }
        refreshPremiumUi();
    }

    public void toggleItemSelection(DocumentEntry entry) {
        Set selected = browseState.selected;
        // remove returns false when the id was not selected, so one call toggles the selection
        // either way.
        if (!selected.remove(entry.documentId)) {
            selected.add(entry.documentId);
        }
        refreshPremiumUi();
    }

    /** Without storage the grant dialog asks for all-files access, a folder, or nothing for now. */
    public void ensureStorageConnected() {
        if (browseState.treeUri != null) {
            refreshPremiumUi();
            return;
        }
        // PermissionDialogListener kinds 0, 1 and 2 serve all-files access, folder pick and
        // cancel, in that order.
        Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(translate("premium.menu.pick_storage"))
                .setMessage(translate("premium.fm.connect_folder_first"))
                .setPositiveButton(translate("premium.storage.all_files"), new PermissionDialogListener(0, this))
                .setNeutralButton(translate("premium.storage.pick_folder"), new PermissionDialogListener(1, this))
                .setNegativeButton(translate("button.cancel"), new PermissionDialogListener(2, this)));
    }

    public void requestPremiumStorageRoot() {
        ensureStorageConnected();
    }

    public void launchPicker(Intent intent, int requestCode) {
        try {
            // Without an app to handle the intent, a toast is shown instead of a crash.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            toast(translate("preview.no_compatible_app"));
        }
    }

    /** Opens the output folder of a finished extraction on the Files tab: folderId is its path or document id, empty for folder itself. */
    public void connectFolder(Uri folder, String folderId) {
        FileManagerPanelState state = browseState;
        String docId;
        // The document id comes from the explicit id first, then the file path, then a document
        // uri's id, and last the tree's root id.
        if (folderId != null && !folderId.isEmpty()) {
            docId = folderId;
        } else if ("file".equals(folder.getScheme())) {
            docId = folder.getPath();
        } else if (DocumentsContract.isDocumentUri(this, folder)) {
            docId = DocumentsContract.getDocumentId(folder);
        } else {
            docId = DocumentsContract.getTreeDocumentId(folder);
        }
        String name = "file".equals(folder.getScheme()) ? DocumentFileOps.toEntry(new File(docId)).name
                : getDisplayName(DocumentsContract.isTreeUri(folder) ? DocumentsContract.buildDocumentUriUsingTree(folder, docId) : folder);
        // A folder on other storage, or no storage yet, replaces the tree with the folder opened
        // at once.
        if (state.treeUri == null || !sameStorage(state.treeUri, folder)) {
            Uri tree = "file".equals(folder.getScheme()) ? Uri.fromFile(DocumentFileOps.getStorageRoot()) : folder;
            state.setTree(tree, docId, name);
        } else if (!docId.equals(state.currentDocId)) {
            state.backStack.add(new unnamed.Pair(currentFolderId(state), state.currentFolderName));
            state.currentDocId = docId;
            state.currentFolderName = name;
            state.forwardStack.clear();
            state.selected.clear();
        }
        if (premiumUi != null) {
            premiumUi.showTab(BrowseSection.FILES, false);
        }
    }

    boolean sameStorage(Uri tree, Uri folder) {
        // If either uri is a file uri, they match only when both are; a file uri and a content uri
        // never match.
        if ("file".equals(tree.getScheme()) || "file".equals(folder.getScheme())) {
            return tree.getScheme().equals(folder.getScheme());
        }
        // Content uris match when they share the authority and the tree root id, and the folder
        // must itself be a tree uri.
        return Utils.equalsNullSafe(tree.getAuthority(), folder.getAuthority())
                && DocumentsContract.isTreeUri(folder)
                && Utils.equalsNullSafe(DocumentsContract.getTreeDocumentId(tree), DocumentsContract.getTreeDocumentId(folder));
    }

    /** The file name of uri: its path name for file uris, else the provider's display name. */
    public String getDisplayName(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).getName();
        }
        // The cursor is closed by try-with-resources, and a null or empty display name falls
        // through.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Throwable ignored) {
        }
        // Last fallback: the last path segment, or the whole uri string when there is none.
        String segment = uri.getLastPathSegment();
        return segment != null ? segment : uri.toString();
    }

    public String displayName(Uri uri) {
        return getDisplayName(uri);
    }

    public static String sanitizeFileName(String name) {
        return ArchivePaths.sanitizeFileName(name);
    }

    public static String safeFileName(String name) {
        return sanitizeFileName(name);
    }

    /** True for a name with a known archive extension, or an archive MIME type other than octet-stream. */
    public static boolean isArchiveName(String name, String mimeType) {
        // A null name becomes empty, so only the MIME type can decide then.
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        for (Object extension : ArchiveTypes.ARCHIVE_EXTENSIONS) {
            if (lower.endsWith((String) extension)) {
                return true;
            }
        }
        // The generic binary type is never taken as proof, so "data.bin" with
        // application/octet-stream returns false.
        return mimeType != null && !"application/octet-stream".equals(mimeType) && ArchiveTypes.ARCHIVE_MIME_TYPES.contains(mimeType);
    }

    /** The format read from the header when it is one that is only recognized, else null. */
    public ArchiveFormat2 detectArchiveType(Uri uri, String lowerName) {
        try {
            // The header is read through StreamTask2 opening uri.
            ResultSupplier opener = new StreamTask2(premiumUiProvider.getValue(), uri, 0);
            ArchiveFormat2 format = ArchiveSignatures.detectFormat(opener);
            // Formats with a real extractor return null, just like unreadable input; only
            // recognized-only formats come back.
            return ArchiveFormats.resolveExtractor(format) instanceof DetectedOnlyMessage ? format : null;
        } catch (Throwable th) {
            return null;
        }
    }

    public ArchiveFormat2 detectedOnlyFormat(Uri uri, String lowerName) {
        return detectArchiveType(uri, lowerName);
    }

    public void rememberOpenedFile(DocumentEntry file) {
        currentOpenedUri = file.uri;
    }

    public void rememberArchive(String name) {
        addLog(translate("archive.preview") + ": " + name);
    }

    /** When uri is the file last opened from the browser, the listing is refreshed. */
    public void reloadIfCurrent(Uri uri) {
        // The uri is cleared first, so a second call for the same file does not refresh again.
        if (uri != null && uri.equals(currentOpenedUri)) {
            currentOpenedUri = null;
            refreshPremiumUi();
        }
    }

    public void openUri(Uri uri) {
        reloadIfCurrent(uri);
    }

    /** Removes a copy this app made of an imported file; other uris are left alone. */
    public void deleteTemporaryUri(Uri uri) {
        // Only file uris whose path starts with the cache directory are deleted; content uris are
        // left alone, and the delete's result is ignored.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith(getCacheDir().getAbsolutePath())) {
            new File(uri.getPath()).delete();
        }
    }

    /**
     * Opens a plain file in its viewer; the other files of the folder can be stepped through in the
     * order the list shows them. A file from outside the folder (a storage-search hit) stands alone.
     */
    public void openDocument(DocumentEntry entry) {
        ArrayList files = new ArrayList();
        int index = -1;
        // The screen's visible items are used, so stepping follows the order and filter the user
        // sees.
        for (Object item : getPremiumUi().visibleItems(listBrowserItems(browseState))) {
            DocumentEntry other = (DocumentEntry) item;
            if (!other.isDirectory) {
                // index counts files only. In [dir, a, b, c] with b opened, files is [a, b, c] and
                // index is 1.
                if (other.documentId.equals(entry.documentId)) {
                    index = files.size();
                }
                files.add(other);
            }
        }
        // An entry not in the visible folder, such as a search hit, gets a one-file list.
        if (index < 0) {
            files.clear();
            files.add(entry);
            index = 0;
        }
        // The navigator hands over the index of the file to show next, which opens in its place.
        ValueHolder navigator = new ValueHolder();
        // The holder lets the step lambda reach the navigator it is passed into; it reads
        // navigator.value when a step runs, which is after the assignment.
        navigator.value = new Navigator(files, index, (Transformer2) step -> {
            DocumentEntry next = (DocumentEntry) files.get((Integer) step);
            rememberOpenedFile(next);
            ArchiveUtils.openPremiumPreview(this, next, (Navigator) navigator.value);
            return kotlin.Unit.INSTANCE;
        });
        ArchiveUtils.openPremiumPreview(this, entry, (Navigator) navigator.value);
    }

    public void cleanupCache() {
        // listFiles returns null when the directory cannot be read, and then nothing is deleted.
        File[] children = getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is removed recursively, while the cache directory itself stays.
                FilesKt.deleteRecursively(child);
            }
        }
    }

    // ---------------------------------------------------------------- storage-wide search

    /** Searches the connected storage from its root for names containing query, in the given category. */
    public void startStorageSearch(String query, String category) {
        // The new generation is taken before anything else, so even an empty query makes older
        // results stale.
        int id = ++operationCounter;
        Future running = runningTask;
        if (running != null) {
            running.cancel(true);
        }
        runningTask = null;
        Uri tree = browseState.treeUri;
        // With no storage or a blank query, the results are cleared and no search starts.
        if (tree == null || query == null || query.trim().isEmpty()) {
            operationState = null;
            refreshPremiumUi();
            return;
        }
        // File trees are searched from the storage root. Content trees are searched from the tree
        // root, named after the oldest back-stack entry, or after the current folder when the
        // stack is empty.
        ResultResolver source = "file".equals(tree.getScheme())
                ? new FileSourceImpl(getStorageAccess(), getInternalRoot())
                : new DocumentTreeSource(getSafAccess(), tree, DocumentsContract.getTreeDocumentId(tree),
                        browseState.backStack.isEmpty() ? browseState.currentFolderName : (String) ((unnamed.Pair) browseState.backStack.get(0)).second);
        // A null category searches "all".
        SearchRequest request = new SearchRequest(query, ViewFactory.parseFilter(category == null ? "all" : category), 2);
        runningTask = searchExecutor.submit(() -> {
            // The cancel check and the poster get this search's id, so they can compare it with
            // the current generation.
            Value result = new ArchiveSearcher().search(source, request, new CancellationCheck(id, this), new ResultPoster(id, this));
            // The final result goes to the main thread with its id; posts queued before onDestroy
            // are removed there.
            mainHandler.post(new ActivityResultDelivery(id, this, result, 0));
        });
    }

    // ---------------------------------------------------------------- archives: extract, choose, preview, create

    public void scanArchive(Uri uri, boolean verifyOnly) {
        // Verify only scans, with no password; otherwise extraction starts without a subfolder.
        if (verifyOnly) {
            ArchiveOps.scanArchive(this, uri, false, new ArchiveCredentials(null));
        } else {
            beginExtract(uri, false);
        }
    }

    /** Remembers the archive, then extracts it into the default folder or one the user picks. */
    public void beginExtract(Uri archive, boolean createSubdir) {
        pendingExtractUri = archive;
        // Lower-casing makes "Backup.SAZ" select SAZ_EXTRACT; every other name uses the universal
        // extractor.
        extractMode = getDisplayName(archive).toLowerCase(Locale.US).endsWith(".saz") ? ExtractMode2.SAZ_EXTRACT : ExtractMode2.UNIVERSAL_EXTRACT;
        String target = getAppPrefs().getString("premium_default_extract_uri", null);
        // A saved default folder skips the chooser.
        if (target != null) {
            extractToDefaultFolder();
        } else {
            // Cancel runs ActivitySupplier kind 2, and a picked folder goes to ArchiveCallbacks
            // with the archive.
            showFolderChooser(translate("archive.extract.other"), new ActivitySupplier(2, this), new ArchiveCallbacks(this, archive, 0));
        }
    }

    public void extractToDefaultFolder() {
        Uri archive = pendingExtractUri;
        if (archive == null) {
            return;
        }
        SharedPreferences prefs = getAppPrefs();
        String target = prefs.getString("premium_default_extract_uri", null);
        // The default may have been removed since beginExtract, so the chooser is offered again.
        if (target == null) {
            showFolderChooser(translate("archive.extract.other"), new ActivitySupplier(2, this), new ArchiveCallbacks(this, archive, 0));
            return;
        }
        // A missing document id or name is passed as an empty string.
        String docId = prefs.getString("premium_default_extract_doc_id", "");
        // The same callback as the chooser's, so default and picked folders end in one path.
        new ArchiveCallbacks(this, archive, 0).invoke(Uri.parse(target), docId, prefs.getString("premium_default_extract_name", ""));
    }

    public void cancelExtract() {
        // Forgets the archive and mode and clears the status line.
        pendingExtractUri = null;
        extractMode = ExtractMode2.NONE;
        clearStatus();
        refreshPremiumUi();
    }

    /** The first selected archive gets op; with none selected the archive chooser opens. */
    public void previewSelectedArchive(ArchiveOperation2 op) {
        for (Object item : getSelectedItems()) {
            DocumentEntry entry = (DocumentEntry) item;
            // GUARD takes any file; the other operations need an archive name or MIME type. The
            // first match in listing order wins.
            if (!entry.isDirectory && (op == ArchiveOperation2.GUARD || isArchiveName(entry.name, entry.mimeType))) {
                previewArchiveByType(op, entry.uri, entry.name);
                return;
            }
        }
        showArchiveChooser(op);
    }

    public void previewArchiveByType(ArchiveOperation2 op, Uri uri, String name) {
        // Every operation starts with empty credentials. GUARD and any value without its own case
        // go to startGuard.
        switch (op) {
            case VERIFY:
                ArchiveUtils2.startVerify(this, uri, name, new ArchiveCredentials(null));
                break;
            case ANALYSIS:
                ArchiveUtils2.startAnalysis(this, uri, name, new ArchiveCredentials(null));
                break;
            case LIST:
                ArchiveUtils2.startListing(this, uri, name, new ArchiveCredentials(null));
                break;
            case REPORT:
                ArchiveUtils2.startReport(this, uri, name, new ArchiveCredentials(null));
                break;
            default:
                ArchiveUtils2.startGuard(uri, this, name);
                break;
        }
    }

    /** Picker over the connected storage; a picked archive is extracted (op null) or gets op. */
    public void showArchiveChooser(ArchiveOperation2 op) {
        Uri tree = browseState.treeUri;
        // Without storage, the user is told and the grant dialog opens.
        if (tree == null) {
            toast(translate("premium.fm.connect_folder_first"));
            ensureStorageConnected();
            return;
        }
        // A null op means the picked archive is extracted; otherwise ArchiveCallbacks carries op.
        ArchiveCallbacks finder = op == null ? null : new ArchiveCallbacks(this, op, 1);
        PickerViews views = new PickerViews(rootFolderName(tree));
        ArrayList history = new ArrayList();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(translate(op == null ? "premium.hero.extract" : "archive.preview.title"))
                .setView(views.layout).setNegativeButton(translate("button.cancel"), null).create();
        // The dialog holder is filled before the list is populated, so list callbacks can reach
        // the dialog.
        views.dialog.value = dialog;
        if ("file".equals(tree.getScheme())) {
            views.docId.value = getInternalRoot();
            BrowserController.showFolder(history, views.folderName, views.pathView, views.listView, fileBrowser(), views.docId, views.dialog, finder);
        } else {
            views.docId.value = DocumentsContract.getTreeDocumentId(tree);
            FolderPickerBuilder.populateArchiveList(history, views.folderName, views.pathView, folderPicker(), tree, views.listView, views.docId, views.dialog, finder);
        }
        Utils.styleDialog(dialog);
    }

    /** Folder picker over the connected storage; onPicked gets (folder uri, document id, name). */
    public void showFolderChooser(String title, ResultSupplier onCancel, TriFunction onPicked) {
        Uri tree = browseState.treeUri;
        if (tree == null) {
            toast(translate("premium.fm.connect_folder_first"));
            ensureStorageConnected();
            return;
        }
        PickerViews views = new PickerViews(rootFolderName(tree));
        ArrayList history = new ArrayList();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setView(views.layout)
                .setNeutralButton(translate("filemanager.folder.new"), null)
                .setNegativeButton(translate("button.cancel"), onCancel == null ? null : (d, which) -> onCancel.get());
        AlertDialog dialog;
        if ("file".equals(tree.getScheme())) {
            views.docId.value = getInternalRoot();
            // For file trees, DialogClickHandler builds the result from the chosen path and folder
            // name.
            dialog = builder.setPositiveButton(translate("button.ok"), new DialogClickHandler(onPicked, views.docId, views.folderName, 0)).create();
            dialog.setOnShowListener(new DialogShowListener2(views.dialog, fileBrowser(), views.docId, history, views.folderName, views.pathView, views.listView));
            views.dialog.value = dialog;
            BrowserController.refreshListing(fileBrowser(), views.folderName, views.pathView, views.listView, views.docId, history);
        } else {
            views.docId.value = DocumentsContract.getTreeDocumentId(tree);
            dialog = builder.setPositiveButton(translate("button.ok"), (d, which) -> {
                String docId = (String) views.docId.value;
                // The result uri is built from the tree and the chosen document id, and the name
                // is turned into a string.
                onPicked.invoke(DocumentsContract.buildDocumentUriUsingTree(tree, docId), docId, String.valueOf(views.folderName.value));
            }).create();
            dialog.setOnShowListener(new DialogShowListener3(views.dialog, folderPicker(), tree, views.docId, history, views.folderName, views.pathView, views.listView));
            views.dialog.value = dialog;
            FolderPickerBuilder.populateSubfolders(folderPicker(), views.folderName, views.pathView, views.listView, views.docId, tree, history);
        }
        if (onCancel != null) {
            // Back or a touch outside cancels the dialog, which also runs onCancel. A button click
            // dismisses without cancelling, so Cancel runs onCancel only once.
            dialog.setOnCancelListener(d -> onCancel.get());
        }
        Utils.styleDialog(dialog);
    }

    /** The views and holders shared by the picker dialogs: a path line above a list. */
    final class PickerViews {
        final LinearLayout layout = new LinearLayout(MainActivity.this);
        /**
         * The holders let listeners made before the dialog exists share the chosen folder, its
         * name and the views.
         */
        final ValueHolder dialog = new ValueHolder();
        final ValueHolder docId = new ValueHolder();
        final ValueHolder folderName = new ValueHolder();
        final ValueHolder pathView = new ValueHolder();
        final ValueHolder listView = new ValueHolder();

        PickerViews(String rootName) {
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(dp(16), dp(8), dp(16), 0);
            TextView path = new TextView(MainActivity.this);
            path.setTextColor(UiTheme.hintColor());
            path.setTextSize(12.0f);
            ListView list = new ListView(MainActivity.this);
            list.setDivider(null);
            layout.addView(path);
            // The list fills the width (-1) and is a fixed 360 dp high.
            layout.addView(list, new LinearLayout.LayoutParams(-1, dp(360)));
            folderName.value = rootName;
            pathView.value = path;
            listView.value = list;
        }
    }

    String rootFolderName(Uri tree) {
        // The same root name the Files tab uses: the storage root entry's name, or the tree root
        // document's display name.
        if ("file".equals(tree.getScheme())) {
            return DocumentFileOps.toEntry(DocumentFileOps.getStorageRoot()).name;
        }
        return getDisplayName(DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)));
    }

    FolderPickerBuilder folderPicker() {
        return (FolderPickerBuilder) folderPickerProvider.getValue();
    }

    BrowserController fileBrowser() {
        return (BrowserController) fileBrowserProvider.getValue();
    }

    /**
     * Picks the sources of a new archive, which is written into the folder open on the Files tab;
     * without storage it waits for the grant first. Sources added with "Add to selection" go to a new document instead.
     */
    public void startArchiveCreation(String format, boolean encrypted) {
        // Any other format is refused with a message.
        if (!"ZIP".equals(format) && !"SAZ".equals(format)) {
            showMessage(translate("premium.format.uncreatable"));
            return;
        }
        // Sources added earlier take priority over the picker.
        if (!selectedUris.isEmpty()) {
            createFromAddedSources();
            return;
        }
        Uri tree = browseState.treeUri;
        // Without storage, the request is stored and replayed by onActivityResult after the grant.
        if (tree == null) {
            pendingFormat = format;
            pendingEncrypted = encrypted;
            ensureStorageConnected();
            return;
        }
        // Only ZIP with encryption becomes "ZIP_AES"; SAZ stays "SAZ" whatever encrypted is.
        String mode = "ZIP".equals(format) && encrypted ? "ZIP_AES" : format;
        PickerViews views = new PickerViews(rootFolderName(tree));
        ArrayList history = new ArrayList();
        // The picked sources keep their order, and firstVisible and topOffset carry the list's
        // scroll position between folders.
        LinkedHashMap selected = new LinkedHashMap();
        MutableInt firstVisible = new MutableInt();
        MutableInt topOffset = new MutableInt();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(translate("premium.menu.create_archive")).setView(views.layout)
                .setPositiveButton(translate("premium.picker.create_archive"), null)
                .setNeutralButton(translate("premium.picker.clear"), null)
                .setNegativeButton(translate("button.cancel"), null).create();
        views.dialog.value = dialog;
        if ("file".equals(tree.getScheme())) {
            views.docId.value = getInternalRoot();
            // The new archive goes into the folder open on the Files tab; the last argument is 1
            // for file trees and 0 for content trees.
            ImportSourcesAction action = new ImportSourcesAction(this, tree, currentFolderId(browseState), mode, 1);
            dialog.setOnShowListener(new DialogShowListener(views.dialog, selected, fileBrowser(), action, firstVisible, views.listView, topOffset, history, views.folderName, views.pathView, views.docId));
            BrowserController.moveItem(history, views.folderName, views.pathView, views.listView, fileBrowser(), selected, views.docId, firstVisible, topOffset, views.dialog);
        } else {
            String rootId = DocumentsContract.getTreeDocumentId(tree);
            views.docId.value = rootId;
            ImportSourcesAction action = new ImportSourcesAction(this, tree, currentFolderId(browseState), mode, 0);
            dialog.setOnShowListener(new DialogShowListener4(views.dialog, selected, folderPicker(), action, firstVisible, views.listView, topOffset, history, views.folderName, views.pathView, tree, views.docId));
            FolderPickerBuilder.populateFolderPicker(history, views.folderName, views.pathView, views.listView, folderPicker(), tree, selected, views.docId, firstVisible, topOffset, views.dialog);
        }
        Utils.styleDialog(dialog);
    }

    /**
     * The sources added with the file menu's "Add to selection" go into a new document the user creates:
     * a portable or device-locked SAZ (after the device warning), or an encrypted ZIP (ArchiveCreator mode 0 or 1).
     * Clear drops them.
     */
    void createFromAddedSources() {
        // Option index 0 is portable SAZ, 1 is device-locked SAZ, and 2 is encrypted ZIP.
        String[] options = {translate("saz.mode.portable"), translate("saz.mode.device"), translate("archive.create.zip")};
        Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(formatString("premium.picker.selected_count", selectedUris.size()))
                .setItems(options, (d, which) -> {
                    // archiveFormat changes only for the SAZ choices; ZIP leaves it as it was.
                    if (which < 2) {
                        archiveFormat = which == 0 ? StorageMode.Portable : StorageMode.DeviceLocked;
                    }
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType(which < 2 ? "application/octet-stream" : "application/zip")
                            .putExtra(Intent.EXTRA_TITLE, which < 2 ? "archive.saz" : "archive.zip");
                    // Index 0 goes straight to the SAZ request and index 2 to the ZIP request;
                    // index 1 shows the device warning first.
                    if (which != 1) {
                        launchPicker(intent, which == 0 ? REQUEST_CREATE_SAZ : REQUEST_CREATE_ZIP);
                        return;
                    }
                    Utils.showStyledDialog(new AlertDialog.Builder(this).setTitle(translate("saz.device.warning.title"))
                            .setMessage(translate("saz.device.warning"))
                            .setPositiveButton(translate("saz.device.understand"), (w, button) -> launchPicker(intent, REQUEST_CREATE_SAZ))
                            .setNegativeButton(translate("button.cancel"), null));
                })
                .setNegativeButton(translate("premium.picker.clear"), (d, which) -> selectedUris.clear()));
    }

    /** Copies or moves the selected entries into a folder the user picks. */
    public void transferSelection(boolean move) {
        // Only entries of the current folder that are still selected are moved or copied.
        List entries = getSelectedItems();
        if (entries.isEmpty()) {
            showMessage(translate("premium.msg.nothing_to_copy"));
            return;
        }
        // The source is named as the chooser names a picked folder (its uri and id), so a move into
        // the folder the entries are in is recognized and refused.
        Uri tree = browseState.treeUri;
        // Requires a connected tree, which a non-empty selection implies here.
        String folder = currentFolderId(browseState);
        Uri source = "file".equals(tree.getScheme()) ? Uri.fromFile(new File(folder)) : DocumentsContract.buildDocumentUriUsingTree(tree, folder);
        // With no cancel action, closing the chooser just ends the transfer.
        showFolderChooser(translate(move ? "premium.op.move" : "premium.op.copy"), null,
                new FileTransferTask(move, source, folder, this, entries));
    }

    // ---------------------------------------------------------------- password dialogs

    PasswordFieldFactory passwordFields() {
        return (PasswordFieldFactory) passwordFieldsProvider.getValue();
    }

    /** Asks for an archive's password; OK hands new ArchiveCredentials to onCredentials, any other close runs onCancel. */
    public void promptArchivePassword(String name, String message, ResultSupplier onCancel, Transformer2 onCredentials) {
        PasswordFieldFactory fields = passwordFields();
        Palette2 palette = getPremiumUi().palette();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(8), dp(20), 0);
        // An optional message, for example after a wrong password, is shown in the error colour
        // above the field.
        if (message != null) {
            TextView messageView = new TextView(this);
            messageView.setText(message);
            messageView.setTextColor(palette.error);
            box.addView(messageView);
        }
        EditText field = fields.createPasswordField(translate("password.hint"), palette);
        box.addView(field);
        CheckBox show = new CheckBox(this);
        show.setText(translate("password.show"));
        show.setTextColor(palette.muted);
        // The checkbox shows or hides the one field.
        show.setOnCheckedChangeListener(new CheckChangeListener(fields, field));
        box.addView(show);
        TextView status = new TextView(this);
        status.setTextColor(palette.error);
        status.setVisibility(android.view.View.GONE);
        box.addView(status);
        // The flag lets the dismiss listener tell a close after OK from any other close.
        BoolHolder accepted = new BoolHolder();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(name).setView(box)
                .setPositiveButton(translate("button.ok"), null)
                .setNegativeButton(translate("button.cancel"), null).create();
        // The show listener gets the dialog, the field, the status line, the flag and
        // onCredentials wrapped in FunctionAdapter.
        dialog.setOnShowListener(new ButtonOnShowListener(dialog, field, status, fields, accepted, new FunctionAdapter(this, onCredentials)));
        if (onCancel != null) {
            dialog.setOnDismissListener(new CleanupDismissListener(accepted, onCancel, 0));
        }
        Utils.styleDialog(dialog);
    }

    public void promptPassword(String name, String message, ResultSupplier onCancel, Transformer2 onCredentials) {
        promptArchivePassword(name, message, onCancel, onCredentials);
    }

    /** Defaults bridge: mask bit 2 drops the message, bit 4 the cancel action. */
    public static void showPasswordPrompt(MainActivity activity, String name, String message, ResultSupplier onCancel, Transformer2 onCredentials, int mask) {
        // Mask 2 drops the message and mask 4 the cancel action; for example, mask 6 passes both
        // as null.
        activity.promptArchivePassword(name, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : onCancel, onCredentials);
    }

    public static void requestPassword(MainActivity activity, String name, String message, ResultSupplier onCancel, Transformer2 onCredentials, int mask) {
        showPasswordPrompt(activity, name, message, onCancel, onCredentials, mask);
    }

    public static void promptPassword(MainActivity activity, String name, String message, ResultSupplier onCancel, Transformer2 onCredentials, int mask) {
        showPasswordPrompt(activity, name, message, onCancel, onCredentials, mask);
    }

    public static void promptWithDisplayName(MainActivity activity, String name, String message, ResultSupplier onCancel, Transformer2 onCredentials, int mask) {
        showPasswordPrompt(activity, name, message, onCancel, onCredentials, mask);
    }

    /**
     * Asks for a new password twice, with a strength meter, show, generate and copy. Short (under
     * 8) or mismatched passwords are refused; onPassword gets the accepted char[].
     */
    public void promptNewPassword(String title, Transformer2 onPassword) {
        PasswordFieldFactory fields = passwordFields();
        Palette2 palette = getPremiumUi().palette();
        // Supplies translated text to the generate button.
        MainActivityStrings strings = new MainActivityStrings(this);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(8), dp(20), 0);
        EditText password = fields.createPasswordField(translate("password.hint"), palette);
        EditText confirm = fields.createPasswordField(translate("password.confirm"), palette);
        box.addView(password);
        box.addView(confirm, MainScreen.topMarginParams(dp(8)));
        TextView strength = new TextView(this);
        strength.setTextSize(12.0f);
        // Only the first field drives the strength meter, which is updated on each change.
        password.addTextChangedListener(new PasswordStrengthWatcher(password, strength, fields, (PasswordDialogColors) fields.prefs.get()));
        box.addView(strength);
        CheckBox show = new CheckBox(this);
        show.setText(translate("password.show"));
        show.setTextColor(palette.muted);
        // One checkbox shows or hides both fields together.
        show.setOnCheckedChangeListener(new EditTextToggleListener(fields, password, confirm));
        box.addView(show);
        CheckBox saved = new CheckBox(this);
        saved.setText(translate("password.saved"));
        saved.setTextColor(palette.muted);
        box.addView(saved);
        TextView info = new TextView(this);
        info.setTextColor(palette.muted);
        info.setVisibility(android.view.View.GONE);
        LinearLayout buttons = new LinearLayout(this);
        android.widget.Button generate = new android.widget.Button(this);
        generate.setText(translate("password.generate"));
        // The generator fills both fields and gets the saved checkbox and the info line.
        generate.setOnClickListener(new GenerateButtonListener(password, confirm, saved, info, strings));
        android.widget.Button copy = new android.widget.Button(this);
        copy.setText(translate("password.copy"));
        copy.setOnClickListener(new MultiActionClickListener(password, fields, 0));
        buttons.addView(generate, new LinearLayout.LayoutParams(0, -2, 1.0f));
        buttons.addView(copy, new LinearLayout.LayoutParams(0, -2, 1.0f));
        box.addView(buttons);
        box.addView(info);
        TextView status = new TextView(this);
        status.setTextColor(palette.error);
        status.setVisibility(android.view.View.GONE);
        box.addView(status);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(box)
                .setPositiveButton(translate("button.ok"), null)
                .setNegativeButton(translate("button.cancel"), null).create();
        // This show listener gets both fields, the status line and onPassword.
        dialog.setOnShowListener(new ButtonOnShowListener(dialog, fields, password, confirm, status, onPassword));
        Utils.styleDialog(dialog);
    }

    // ---------------------------------------------------------------- jobs, services, scanner, audit

    public JobManager getBanner() {
        // The job manager comes from ArchivePreviewUi for this activity; onDestroy checks its jobs
        // before cleanup.
        return ArchivePreviewUi.getJobManager(this);
    }

    public JobManager getTaskBanner() {
        return getBanner();
    }

    public JobManager getTaskRegistry() {
        return getBanner();
    }

    public JobStarter getArchiveOps() {
        return (JobStarter) archiveOpsProvider.getValue();
    }

    public JobStarter getTaskScope() {
        return getArchiveOps();
    }

    public JobStarter getTaskScheduler() {
        return getArchiveOps();
    }

    public ArchiveWriter2 getSettings() {
        return (ArchiveWriter2) settingsProvider.getValue();
    }

    public PreviewController getArchiveReader() {
        return (PreviewController) archiveReaderProvider.getValue();
    }

    public PreviewController getPreviewController() {
        return getArchiveReader();
    }

    public SazEngine getEngineService() {
        // Not locked; the first call builds the engine and later calls reuse it.
        if (engineService == null) {
            engineService = new SazEngineImpl(ArchivePolicy.DEFAULT);
        }
        return engineService;
    }

    /** Throws ScannerInactiveException ("scanner.stopped") when the security database did not load. */
    public void requireScannerActive() {
        ((ArchiveScanCoordinator) scanCoordinatorProvider.getValue()).requireActive(securityAnalyzer != null);
    }

    public void beginOperation() {
        requireScannerActive();
    }

    /**
     * Defaults bridge of the audit call: mask bit 4 drops sha256, 8 the size, 16 the error class.
     * The event goes to the audit log on the io executor; a failure to record is only logged.
     */
    public static void recordArchiveEvent(MainActivity activity, ArchiveEvent event, ArchiveVariant variant, String sha256, Long size, String errorClass, int mask) {
        // A failed lookup or a null version name becomes an empty string.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Throwable ignored) {
        }
        // Each record gets a random id and the current time. For example, mask 12 drops both the
        // sha256 and the size.
        ArchiveAuditEvent record = new ArchiveAuditEvent(UUID.randomUUID().toString(), event, System.currentTimeMillis(), variant.name(), null, null,
                (mask & 4) != 0 ? null : sha256, (mask & 8) != 0 ? null : size, null, version == null ? "" : version, null,
                (mask & 16) != 0 ? null : errorClass);
        // The recorder is taken on the calling thread; only the write runs on the io executor.
        AuditRecorder recorder = (AuditRecorder) activity.auditProvider.getValue();
        // After onDestroy the executor is shut down, and execute then throws on the caller's
        // thread.
        activity.ioExecutor.execute(() -> {
            try {
                recorder.record(record);
            } catch (Throwable th) {
                Log.w("SecureSaz", "audit event not recorded", th);
            }
        });
    }

    public static void trackEvent(MainActivity activity, ArchiveEvent event, ArchiveVariant variant, String sha256, Long size, String errorClass, int mask) {
        recordArchiveEvent(activity, event, variant, sha256, size, errorClass, mask);
    }

    public static void recordOperation(MainActivity activity, ArchiveEvent event, ArchiveVariant variant, String sha256, Long size, String errorClass, int mask) {
        recordArchiveEvent(activity, event, variant, sha256, size, errorClass, mask);
    }

    public static void recordEvent(MainActivity activity, ArchiveEvent event, ArchiveVariant variant, String sha256, Long size, String errorClass, int mask) {
        recordArchiveEvent(activity, event, variant, sha256, size, errorClass, mask);
    }

    public static void postOperationEvent(MainActivity activity, ArchiveEvent event, ArchiveVariant variant, String sha256, Long size, String errorClass, int mask) {
        recordArchiveEvent(activity, event, variant, sha256, size, errorClass, mask);
    }

    public static void emitEvent(MainActivity activity, ArchiveEvent event, ArchiveVariant variant, String sha256, Long size, String errorClass, int mask) {
        recordArchiveEvent(activity, event, variant, sha256, size, errorClass, mask);
    }
}
