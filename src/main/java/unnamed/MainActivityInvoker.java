/*
 * Turns a one-argument call on MainActivity into a Transformer2. caseIndex, fixed at construction,
 * picks one branch of transform(), which casts the argument to the type that branch expects and
 * calls the matching method, returning its result or Unit.INSTANCE for void calls. Several indices
 * reach the same method, for example t at 0, 2, 13, 21 and 24 and appendLog at 4, 8, 11, 12 and
 * 23, and MainActionProvider uses one index per method for each builder it wires. Branch 14 enters
 * a folder in the file-manager state, branch 15 opens a tapped file, and the default builds format
 * handlers from a DocumentStreamFactory.
 */
package unnamed;

import android.net.Uri;
import android.provider.DocumentsContract;

import com.ellalix.securesaz.MainActivity;

import java.util.List;
import java.util.Locale;
import kotlin.Unit;

public final class MainActivityInvoker extends y9 implements Transformer2 {

    /**
     * Fixed per instance; values 0 to 26 select a named branch, and any other value reaches the
     * format-handler default.
     */
    public final int caseIndex;

    public MainActivityInvoker(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object transform(Object argumentSource) {
        int index = this.caseIndex;
        Unit rc = Unit.INSTANCE;
        // The activity branches cast this inherited object to MainActivity, while the default
        // casts it to DocumentStreamFactory, so an instance's index must agree with the object it
        // was given.
        Object objs = this.b;
        switch (index) {
            case 0:
                return ((MainActivity) objs).t((String) argumentSource);
            case 1: {
                // Number.intValue accepts any boxed numeric argument; a Long or Double is narrowed
                // to int before dp.
                int value = ((Number) argumentSource).intValue();
                return ((MainActivity) objs).dp(value);
            }
            case 2:
                return ((MainActivity) objs).t((String) argumentSource);
            case 3:
                // safeFileName is static, so this branch ignores the held object, and branch 22
                // does the same.
                return MainActivity.safeFileName((String) argumentSource);
            case 4:
                ((MainActivity) objs).appendLog((String) argumentSource);
                return rc;
            case 5:
                ((MainActivity) objs).showPremiumMessage((String) argumentSource);
                return rc;
            case 6:
                ((MainActivity) objs).showDetectedOnlyArchiveMessage((ArchiveFormat2) argumentSource);
                return rc;
            case 7:
                ((MainActivity) objs).addHistory((String) argumentSource);
                return rc;
            case 8:
                ((MainActivity) objs).appendLog((String) argumentSource);
                return rc;
            case 9: {
                int value = ((Number) argumentSource).intValue();
                return ((MainActivity) objs).dp(value);
            }
            case 10:
                ((MainActivity) objs).fmToast((String) argumentSource);
                return rc;
            case 11:
                ((MainActivity) objs).appendLog((String) argumentSource);
                return rc;
            case 12:
                ((MainActivity) objs).appendLog((String) argumentSource);
                return rc;
            case 13:
                return ((MainActivity) objs).t((String) argumentSource);
            case 14: {
                DocumentEntry doc = (DocumentEntry) argumentSource;
                MainActivity m = (MainActivity) objs;
                FileManagerPanelState state = m.browseState;
                Uri tree = state.treeUri;
                // Without a tree URI the entry is ignored and the state is left untouched.
                if (tree != null) {
                    // The current position is resolved the same way as for deletion: the current
                    // folder, else the root (the internal root for "file" trees).
                    String path = state.currentDocId;
                    if (path == null) {
                        path = Utils.equalsNullSafe(tree.getScheme(), "file") ? m.getInternalRoot() : DocumentsContract.getTreeDocumentId(tree);
                    }
                    List backStack = state.backStack;
                    String folderName = state.currentFolderName;
                    // Example: at the root of a "file" tree with no current folder, the pair
                    // pushed is (internal root id, currentFolderName).
                    backStack.add(new Pair(path, folderName));
                    state.currentDocId = doc.documentId;
                    String name = doc.name;
                    state.currentFolderName = name;
                    // Entering a folder clears the forward history, and it clears the selection
                    // because selected ids are only matched against the listing of the folder
                    // being shown.
                    state.forwardStack.clear();
                    state.selected.clear();
                }
                return rc;
            }
            case 15: {
                DocumentEntry file = (DocumentEntry) argumentSource;
                MainActivity activity = (MainActivity) objs;
                // Directories fall straight through to the Unit return here; entering a folder is
                // handled by branch 14.
                boolean isDirectory = file.isDirectory;
                Uri uri = file.uri;
                String name = file.name;
                if (!isDirectory) {
                    Object result;
                    try {
                        // rememberOpenedFile runs before the format checks, so it has already been
                        // called even when opening fails or a detected-only format stops it.
                        activity.rememberOpenedFile(file);
                        if (MainActivity.isArchiveName(name, file.mimeType)) {
                            // Locale.US keeps the lower-casing independent of the device locale;
                            // "REPORT.ZIP" becomes "report.zip".
                            String lowerName = name.toLowerCase(Locale.US);
                            ArchiveFormat2 format = activity.detectedOnlyFormat(uri, lowerName);
                            if (format != null) {
                                activity.showDetectedOnlyArchiveMessage(format);
                                // This return leaves the try directly, so the failure check below
                                // is skipped for a detected-only format.
                                return rc;
                            }
                            ArchiveUtils.openArchiveUri(uri, activity, name);
                        } else {
                            activity.openDocument(file);
                        }
                        result = rc;
                    } catch (Throwable th) {
                        // Any Throwable, Errors included, is wrapped in FailureResult rather than
                        // propagated, then picked out again by Result2.exceptionOrNull below.
                        result = new FailureResult(th);
                    }

                    Throwable error = Result2.exceptionOrNull(result);
                    if (error != null) {
                        // The message key receives the file name and errorMessage(error), and the
                        // same text goes both to the log and to the premium message.
                        String message = activity.formatString("premium.msg.open_file_failed", name, activity.errorMessage(error));
                        activity.appendLog(message);
                        activity.showPremiumMessage(message);
                    }
                }
                return rc;
            }
            case 16:
                ((MainActivity) objs).showPremiumMessage((String) argumentSource);
                return rc;
            case 17:
                ((MainActivity) objs).showDetectedOnlyArchiveMessage((ArchiveFormat2) argumentSource);
                return rc;
            case 18: {
                int value = ((Number) argumentSource).intValue();
                return ((MainActivity) objs).dp(value);
            }
            case 19:
                return ((MainActivity) objs).displayName((Uri) argumentSource);
            case 20:
                ((MainActivity) objs).showPremiumMessage((String) argumentSource);
                return rc;
            case 21:
                return ((MainActivity) objs).t((String) argumentSource);
            case 22:
                return MainActivity.safeFileName((String) argumentSource);
            case 23:
                ((MainActivity) objs).appendLog((String) argumentSource);
                return rc;
            case 24:
                return ((MainActivity) objs).t((String) argumentSource);
            case 25:
                return ((MainActivity) objs).describeAction((ExtractionResult) argumentSource);
            case 26:
                return ((MainActivity) objs).describeAction((ExtractionResult) argumentSource);
            default: {
                // Every index not listed above, including any above 26, ends up here: the format
                // handlers for a source, which unlock a device-locked one through StreamTask2 kind 1.
                ArchiveSource2 request = (ArchiveSource2) argumentSource;
                DocumentStreamFactory factory = (DocumentStreamFactory) objs;
                return ArchiveFormats.createDefaultHandlers(new StreamTask2(factory, request, 1));
            }
        }
    }

}
