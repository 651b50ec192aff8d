/*
 * Maps each integer kind to one call on MainActivity. Kinds 0 to 2 and 8 to 13 run UI actions such
 * as archive preview, ZIP creation, transfer, clearing the selection and a delete confirmation.
 * Kinds 3 to 7 return values read from the activity or its preferences. Kinds 14 to 28 and the
 * default assemble or fetch collaborators, such as FolderPickerBuilder, BrowserController,
 * TaskQueue and JobStarter, from the activity's services. Every builder kind except 24 constructs
 * a new object on each get() call, so two calls never share a builder made here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.job.ArchiveJobService;
import com.ellalix.securesaz.domain.security.ArchiveScanCoordinator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import kotlin.Unit;

/**
 * Each instance is fixed to one action by kind. get() returns Unit.INSTANCE for actions that only
 * have side effects, and otherwise returns the value or newly built object for that kind. Any kind
 * not listed below builds a DeviceSecretWrapper.
 */
public final class MainActionProvider implements ResultSupplier {

    /**
     * Set once in the constructor and used only by get(), which runs the single branch it selects;
     * any value outside 0 to 28 falls to the default.
     */
    public final int kind;

    /**
     * Every branch reads from or calls into this activity, and the builder branches also pass it
     * to each invoker they create.
     */
    public final MainActivity activity;

    public MainActionProvider(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Nothing is cached between calls, so the result of a builder kind is rebuilt each time, while
     * the activity's own services are reused.
     */
    @Override
    public final Object get() {
        int argc = this.kind;
        Unit rc = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (argc) {
            case 0:
                // Kinds 0 to 2 differ only in the ArchiveOperation2 passed to
                // previewSelectedArchive.
                activity.previewSelectedArchive(ArchiveOperation2.LIST);
                return rc;
            case 1:
                activity.previewSelectedArchive(ArchiveOperation2.REPORT);
                return rc;
            case 2:
                activity.previewSelectedArchive(ArchiveOperation2.GUARD);
                return rc;
            case 3:
                return activity.getBanner().getJobs();
            case 4: {
                String theme = activity.getAppPrefs().getString("ui_theme", "light");
                // getString is declared nullable, so the "light" fallback is applied again to
                // guarantee a non-null String; kind 6 does the same with an empty name.
                return theme != null ? theme : "light";
            }
            case 5:
                // Default accent when none is stored, packed by Color.rgb into an opaque ARGB int.
                return activity.getAppPrefs().getInt("premium_accent", Color.rgb(124, 58, 237));
            case 6: {
                String extractName = activity.getAppPrefs().getString("premium_default_extract_name", "");
                return extractName != null ? extractName : "";
            }
            case 7: {
                List supportedLanguages = Localization.supportedLanguages;
                // The language from getUiLanguage is turned into its display name by Localization.
                return Localization.displayName(activity.getUiLanguage());
            }
            case 8:
                // Only the file-manager selection is cleared; the current folder and its history
                // stay as they are.
                activity.browseState.selected.clear();
                return rc;
            case 9: {
                FileManagerPanelState fm = activity.browseState;
                // With nothing selected a new ZIP is started through startArchiveCreation;
                // otherwise the selected entries go to encryptSelection with the same ZIP format.
                if (fm.selected.isEmpty()) activity.startArchiveCreation("ZIP", false);
                else {
                    ArchiveTasks2.encryptSelection(activity, fm, "ZIP");
                }
                return rc;
            }
            case 10:
                // Kinds 10 and 11 differ only in the flag passed to transferSelection: false here,
                // true for 11.
                activity.transferSelection(false);
                return rc;
            case 11:
                activity.transferSelection(true);
                return rc;
            case 12: {
                FileManagerPanelState fm1 = activity.browseState;
                Set selected = fm1.selected;
                // Each failure path ends with a toast and no dialog: an empty selection is checked
                // first, then a missing tree.
                if (selected.isEmpty()) activity.fmToast(activity.t("error.no.files"));
                else {
                    Uri tree = fm1.treeUri;
                    if (tree == null) activity.fmToast(activity.t("fm.no.root"));
                    else {
                        // The current folder, falling back to the root: the internal root for
                        // a "file" tree, the tree's root document otherwise.
                        String doc = fm1.currentDocId;
                        // Example: with currentDocId null on a content tree, doc becomes the
                        // tree's own document id, so the selection is looked up in the root
                        // listing.
                        if (doc == null) {
                            doc = Utils.equalsNullSafe(tree.getScheme(), "file") ? activity.getInternalRoot() : DocumentsContract.getTreeDocumentId(tree);
                        }

                        ArrayList target;
                        // The scheme is checked a second time to choose the lister: "file" trees
                        // use DocumentFileOps.listFiles on the document id alone, while other
                        // trees go through the SAF helper, which also needs the tree URI.
                        if (Utils.equalsNullSafe(tree.getScheme(), "file")) {
                            activity.getStorageAccess();
                            Iterable entries = DocumentFileOps.listFiles(doc);
                            target = new ArrayList();
                            for (Object entry : entries) {
                                // Selected ids are compared against this one listing only, so ids
                                // not present in the folder being shown are left out of the
                                // target.
                                if (selected.contains(((DocumentEntry) entry).documentId))
                                    target.add(entry);
                            }
                        }
                        else {
                            DocumentTreeHelper saf = activity.getSafAccess();
                            Iterable entries = saf.listFiles(tree, doc);
                            target = new ArrayList();
                            for (Object entry : entries) {
                                if (selected.contains(((DocumentEntry) entry).documentId))
                                    target.add(entry);
                            }
                        }

                        // If no selected id appeared in the listing, no dialog and no message are
                        // shown.
                        if (!target.isEmpty()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle(activity.t("file.delete.title"))
                                    .setMessage(activity.formatString("fm.delete.count", Integer.valueOf(target.size())))
                                    .setPositiveButton(activity.t("button.delete"), new DialogClickHandler(target, fm1, activity, 3))
                                    .setNegativeButton(activity.t("button.cancel"), null);
                            Utils.showStyledDialog(builder);
                        }
                    }
                }
                return rc;
            }
            case 13:
                activity.showArchiveChooser(null);
                return rc;
            case 14: {
                ContentResolver resolver = activity.getContentResolver();
                // A fresh writer for each call, working in arc_create under the app cache
                // directory; nothing here creates that directory.
                File workDir = new File(activity.getCacheDir(), "arc_create");
                DeviceSecretWrapper secrets = (DeviceSecretWrapper) activity.auxiliaryProvider.getValue();
                // The writer receives a MainActivityTask bound to the DeviceSecretWrapper's
                // getDeviceSecret, not the secret bytes themselves.
                MainActivityTask secretSource = new MainActivityTask(0, secrets, DeviceSecretWrapper.class, "getDeviceSecret", "getDeviceSecret()[B", 0, 0, 0);
                return new ArchiveWriter2(resolver, workDir, secretSource);
            }
            case 15: {
                Context context = activity.getApplicationContext();
                // requireNonNull throws NullPointerException at once if the application context is
                // null.
                return new DocumentTreeHelper(Objects.requireNonNull(context));
            }
            case 16: {
                Context context1 = activity.getApplicationContext();
                DocumentFileOps ops = new DocumentFileOps();
                context1.getApplicationContext();
                return ops;
            }
            case 17: {
                // FolderPickerBuilder is built over the SAF helper, together with the activity's
                // methods wrapped as invoker and task objects.
                DocumentTreeHelper saf1 = activity.getSafAccess();
                // The last argument selects the case in MainActivityInvoker.transform() that makes
                // the call; 19 there calls displayName. transform() dispatches on that index alone,
                // so each index must stay matched to the method named beside it.
                MainActivityInvoker displayName = new MainActivityInvoker(1, activity, MainActivity.class, "displayName", "displayName$app_release(Landroid/net/Uri;)Ljava/lang/String;", 0, 0, 19);
                // Index 20 is the showPremiumMessage branch of MainActivityInvoker; 21 below is t,
                // 22 safeFileName, 23 appendLog and 18 dp.
                MainActivityInvoker showPremiumMessage = new MainActivityInvoker(1, activity, MainActivity.class, "showPremiumMessage", "showPremiumMessage$app_release(Ljava/lang/String;)V", 0, 0, 20);
                MainActivityTask requestStorageRoot = new MainActivityTask(0, activity, MainActivity.class, "requestPremiumStorageRoot", "requestPremiumStorageRoot()V", 0, 0, 21);
                MainActivityInvoker translate = new MainActivityInvoker(1, activity, MainActivity.class, "t", "t$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 21);
                MainActivityInvoker safeFileName = new MainActivityInvoker(1, activity, MainActivity.class, "safeFileName", "safeFileName$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 22);
                ActionDispatcher reset = new ActionDispatcher(13, activity);
                MainActivityInvoker appendLog = new MainActivityInvoker(1, activity, MainActivity.class, "appendLog", "appendLog$app_release(Ljava/lang/String;)V", 0, 0, 23);
                MainActivityTask refreshTab = new MainActivityTask(0, activity, MainActivity.class, "refreshFileManagerTab", "refreshFileManagerTab$app_release()V", 0, 0, 22);
                MainActivityBiInvoker isArchiveName = new MainActivityBiInvoker(2, activity, MainActivity.class, "isArchiveName", "isArchiveName$app_release(Ljava/lang/String;Ljava/lang/String;)Z", 0, 0, 6);
                MainActivityBiInvoker detectedOnlyFormat = new MainActivityBiInvoker(2, activity, MainActivity.class, "detectedOnlyFormat", "detectedOnlyFormat$app_release(Landroid/net/Uri;Ljava/lang/String;)Lcom/ellalix/securesaz/domain/archive/ArchiveFormat;", 0, 0, 4);
                MainActivityInvoker showDetected = new MainActivityInvoker(1, activity, MainActivity.class, "showDetectedOnlyArchiveMessage", "showDetectedOnlyArchiveMessage(Lcom/ellalix/securesaz/domain/archive/ArchiveFormat;)V", 0, 0, 17);
                // The receiver is the activity, but the owner is ArchiveUtils, whose static
                // showArchivePreview takes the activity as its first parameter, as the signature
                // shows.
                MainActivityBiInvoker showPreview = new MainActivityBiInvoker(2, activity, ArchiveUtils.class, "showArchivePreview", "showArchivePreview(Lcom/ellalix/securesaz/MainActivity;Landroid/net/Uri;Ljava/lang/String;)V", 1, 0, 5);
                MainActivityCallback action = new MainActivityCallback(4, activity);
                ActivitySupplier supplier = new ActivitySupplier(8, activity);
                MainActivityInvoker dp = new MainActivityInvoker(1, activity, MainActivity.class, "dp", "dp$app_release(I)I", 0, 0, 18);
                // Argument order must match FolderPickerBuilder's constructor exactly; many
                // neighbours are MainActivityInvoker, so a swap would still compile and wire the
                // wrong method.
                return new FolderPickerBuilder(activity, saf1, displayName, showPremiumMessage, requestStorageRoot, translate, safeFileName, reset, appendLog, refreshTab, isArchiveName, detectedOnlyFormat, showDetected, showPreview, action, supplier, dp);
            }
            case 18: {
                // BrowserController gets the DocumentFileOps storage instead of the SAF helper,
                // with its own invoker indices: t 2, safeFileName 3, appendLog 4,
                // showPremiumMessage 5, showDetectedOnlyArchiveMessage 6 and dp 1.
                DocumentFileOps storage = activity.getStorageAccess();
                MainActivityInvoker translate = new MainActivityInvoker(1, activity, MainActivity.class, "t", "t$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 2);
                MainActivityInvoker safeFileName = new MainActivityInvoker(1, activity, MainActivity.class, "safeFileName", "safeFileName$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 3);
                ActionDispatcher reset = new ActionDispatcher(8, activity);
                MainActivityInvoker appendLog = new MainActivityInvoker(1, activity, MainActivity.class, "appendLog", "appendLog$app_release(Ljava/lang/String;)V", 0, 0, 4);
                MainActivityTask refreshTab = new MainActivityTask(0, activity, MainActivity.class, "refreshFileManagerTab", "refreshFileManagerTab$app_release()V", 0, 0, 1);
                MainActivityInvoker showPremiumMessage = new MainActivityInvoker(1, activity, MainActivity.class, "showPremiumMessage", "showPremiumMessage$app_release(Ljava/lang/String;)V", 0, 0, 5);
                MainActivityBiInvoker isArchiveName = new MainActivityBiInvoker(2, activity, MainActivity.class, "isArchiveName", "isArchiveName$app_release(Ljava/lang/String;Ljava/lang/String;)Z", 0, 0, 0);
                MainActivityBiInvoker detectedOnlyFormat = new MainActivityBiInvoker(2, activity, MainActivity.class, "detectedOnlyFormat", "detectedOnlyFormat$app_release(Landroid/net/Uri;Ljava/lang/String;)Lcom/ellalix/securesaz/domain/archive/ArchiveFormat;", 0, 0, 1);
                MainActivityInvoker showDetected = new MainActivityInvoker(1, activity, MainActivity.class, "showDetectedOnlyArchiveMessage", "showDetectedOnlyArchiveMessage(Lcom/ellalix/securesaz/domain/archive/ArchiveFormat;)V", 0, 0, 6);
                MainActivityCallback action = new MainActivityCallback(2, activity);
                ActivitySupplier supplier = new ActivitySupplier(3, activity);
                ActivitySupplier supplier2 = new ActivitySupplier(4, activity);
                MainActivityInvoker dp = new MainActivityInvoker(1, activity, MainActivity.class, "dp", "dp$app_release(I)I", 0, 0, 1);
                // The same ordering rule applies here; supplier and supplier2 are both
                // ActivitySupplier and differ only in kind, 3 versus 4.
                return new BrowserController(activity, storage, translate, safeFileName, reset, appendLog, refreshTab, showPremiumMessage, isArchiveName, detectedOnlyFormat, showDetected, action, supplier, supplier2, dp);
            }
            case 19: {
                // TaskQueue takes strings from MainActivityStrings and uses invoker indices 7 for
                // addHistory and 8 for appendLog.
                MainActivityStrings strings = new MainActivityStrings(activity);
                ActivitySupplier supplier = new ActivitySupplier(5, activity);
                // animationsEnabled is handed over as a task object, not as a boolean read at this
                // point.
                MainActivityTask animationsEnabled = new MainActivityTask(0, activity, MainActivity.class, "animationsEnabled", "animationsEnabled()Z", 0, 0, 2);
                ByteSizeFunction byteSizes = ByteSizeFunction.INSTANCE;
                DurationFormatter durations = DurationFormatter.DURATION_FORMATTER;
                MainActivityInvoker addHistory = new MainActivityInvoker(1, activity, MainActivity.class, "addHistory", "addHistory$app_release(Ljava/lang/String;)V", 0, 0, 7);
                MainActivityInvoker appendLog = new MainActivityInvoker(1, activity, MainActivity.class, "appendLog", "appendLog$app_release(Ljava/lang/String;)V", 0, 0, 8);
                return new TaskQueue(activity, strings, supplier, animationsEnabled, addHistory, appendLog);
            }
            case 20: {
                // PasswordFieldFactory receives dp, fmToast and appendLog through invoker indices
                // 9, 10 and 11.
                MainActivityStrings strings = new MainActivityStrings(activity);
                ActivitySupplier supplier = new ActivitySupplier(1, activity);
                MainActivityInvoker dp = new MainActivityInvoker(1, activity, MainActivity.class, "dp", "dp$app_release(I)I", 0, 0, 9);
                MainActivityInvoker fmToast = new MainActivityInvoker(1, activity, MainActivity.class, "fmToast", "fmToast$app_release(Ljava/lang/String;)V", 0, 0, 10);
                MainActivityInvoker appendLog = new MainActivityInvoker(1, activity, MainActivity.class, "appendLog", "appendLog$app_release(Ljava/lang/String;)V", 0, 0, 11);
                return new PasswordFieldFactory(activity, strings, supplier, dp, fmToast, appendLog);
            }
            case 21: {
                FileRequestClient analyzer = activity.securityAnalyzer;
                // Unlike kind 28, a null securityAnalyzer does not stop this branch; the
                // coordinator receives it as null.
                return new ArchiveScanCoordinator(analyzer != null ? analyzer : null, new MainActivityStrings(activity), 2147483648L, 90, 35, MainActivity.dangerousExtensions, MainActivity.scriptExtensions);
            }
            case 22: {
                // Two separate JobStore files in getFilesDir() go to AuditRecorder in the order
                // log, then pending.
                JobStore log = new JobStore(new File(activity.getFilesDir(), "audit-log.jsonl"));
                JobStore pending = new JobStore(new File(activity.getFilesDir(), "audit-pending.jsonl"));
                ActivitySupplier supplier = new ActivitySupplier(6, activity);
                return new AuditRecorder(log, pending, supplier);
            }
            case 23: {
                Context context2 = activity.getApplicationContext();
                // The application context gets the same null check as in kind 15.
                return new ArchiveOutputOpener(Objects.requireNonNull(context2));
            }
            case 24: {
                int noFlags = ArchiveJobService.NO_FLAGS;
                // The job manager comes from ArchivePreviewUi.getJobManager for this activity, not
                // from getBanner as in kinds 3, 26 and 27.
                return ArchivePreviewUi.getJobManager(activity);
            }
            case 25:
                // Returns a new JobStopper on each call, while kinds 26 and 27 take theirs from
                // notifierProvider.
                return new JobStopper(activity);
            case 26: {
                JobManager jobs = activity.getBanner();
                // Cases 26 and 27 take the same banner and stopper and differ only in which
                // ActionDispatcher kinds they receive, 11 and 12 here versus 9 and 10.
                JobStopper stopper = (JobStopper) activity.notifierProvider.getValue();
                ActionDispatcher reset1 = new ActionDispatcher(11, activity);
                ActionDispatcher reset2 = new ActionDispatcher(12, activity);
                return new JobStarter(jobs, stopper, reset1, reset2);
            }
            case 27: {
                JobManager jobs = activity.getBanner();
                JobStopper stopper = (JobStopper) activity.notifierProvider.getValue();
                ActionDispatcher reset1 = new ActionDispatcher(9, activity);
                ActionDispatcher reset2 = new ActionDispatcher(10, activity);
                return new JobStarter(jobs, stopper, reset1, reset2);
            }
            case 28: {
                Context context3 = activity.getApplicationContext();
                FileRequestClient securityAnalyzer = activity.securityAnalyzer;
                if (securityAnalyzer == null) {
                    // throwLateinitError receives the field name. The throw null after it guarantees
                    // this case never goes on with a null analyzer, even if the call returns.
                    Utils.throwLateinitError("securityAnalyzer");
                    throw null;
                }
                File cacheDir = activity.getCacheDir();
                // premiumUiProvider's value is cast to DocumentStreamFactory; a value of any other
                // type throws ClassCastException here.
                DocumentStreamFactory streams = (DocumentStreamFactory) activity.premiumUiProvider.getValue();
                // Invoker indices 12 and 13 are the appendLog and t branches.
                MainActivityInvoker appendLog = new MainActivityInvoker(1, activity, MainActivity.class, "appendLog", "appendLog$app_release(Ljava/lang/String;)V", 0, 0, 12);
                MainActivityInvoker translate = new MainActivityInvoker(1, activity, MainActivity.class, "t", "t$app_release(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 13);
                return new PreviewController(context3, securityAnalyzer, cacheDir, streams, appendLog, translate);
            }
            default:
                return new DeviceSecretWrapper(activity);
        }
    }
}
