/*
 * Bundles many small actions on one MainActivity into a single ResultSupplier, and the index given
 * at construction picks which one get() runs. Some cases build objects for the UI: a document
 * stream factory, or colour sets taken from buildUiTheme. Others read state, such as the stored
 * audit mode or operationState. The rest act on the activity (clearing a pending extract, starting
 * a preview, cancelling an extract, showing a toast, refreshing premium UI) and return
 * Unit.INSTANCE. The activity is held by reference, so each get() sees its state at call time.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;

import java.util.Objects;
import kotlin.Unit;

public final class ActivitySupplier implements ResultSupplier {
    /**
     * Selects the case get() runs; any value outside 0–19 falls to the default branch, which
     * cancels the extract and shows the cancelled message.
     */
    public final int index;
    public final MainActivity activity;

    public ActivitySupplier(int i, MainActivity mainActivity) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        int i = this.index;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                byte[] magicBytes = MainActivity.sazMagic;
                // requireNonNull makes this case throw NullPointerException instead of building a
                // factory without a context; the provider's value is cast to DeviceSecretWrapper,
                // so any other type there throws ClassCastException.
                return new DocumentStreamFactory(Objects.requireNonNull(mainActivity.getApplicationContext()), (DeviceSecretWrapper) mainActivity.auxiliaryProvider.getValue());
            case 1:
                byte[] magic = MainActivity.sazMagic;
                Palette uiTheme = mainActivity.buildUiTheme();
                return new PasswordDialogColors(uiTheme.text, uiTheme.muted, uiTheme.error);
            case 2:
                // The pending URI and the extract mode are reset together, so afterwards no
                // extract is queued.
                mainActivity.pendingExtractUri = null;
                mainActivity.extractMode = ExtractMode2.NONE;
                return Unit.INSTANCE;
            case 3:
                byte[] magic2 = MainActivity.sazMagic;
                return mainActivity.buildUiTheme().muted;
            case 4:
                byte[] magic3 = MainActivity.sazMagic;
                return mainActivity.buildUiTheme().text;
            case 5:
                byte[] magic4 = MainActivity.sazMagic;
                Palette uiTheme2 = mainActivity.buildUiTheme();
                return new OperationProgressColors(uiTheme2.text, uiTheme2.muted, uiTheme2.primary, uiTheme2.success, uiTheme2.error);
            case 6:
                byte[] magic5 = MainActivity.sazMagic;
                Object mode;
                try {
                    // Mode 0 is Context.MODE_PRIVATE; a missing key reads as "LOCAL_ONLY", and a
                    // stored string that is not an AuditMode constant makes valueOf throw, which
                    // the catch turns into a Failure.
                    String stored = mainActivity.getSharedPreferences("audit_prefs", 0).getString("mode", "LOCAL_ONLY");
                    mode = AuditMode.valueOf(stored);
                } catch (Throwable th) {
                    mode = new Failure(th);
                }
                // A Failure from any step above maps to LOCAL_ONLY, so this case returns an
                // AuditMode and does not throw for a bad stored value.
                return (AuditMode) (mode instanceof Failure ? AuditMode.LOCAL_ONLY : mode);
            case 7:
                Value operationState = mainActivity.operationState;
                return operationState;
            case 8:
                byte[] magic6 = MainActivity.sazMagic;
                return mainActivity.buildUiTheme().muted;
            case 9:
                byte[] magic7 = MainActivity.sazMagic;
                mainActivity.previewSelectedArchive(ArchiveOperation2.VERIFY);
                return Unit.INSTANCE;
            case 10:
                byte[] magic8 = MainActivity.sazMagic;
                mainActivity.previewSelectedArchive(ArchiveOperation2.ANALYSIS);
                return Unit.INSTANCE;
            case 11:
                // cancelExtract returns before the toast is shown, so the message follows the
                // cancellation.
                mainActivity.cancelExtract();
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                return Unit.INSTANCE;
            case 12:
                mainActivity.cancelExtract();
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                return Unit.INSTANCE;
            case 13:
                // Cases 13 and 18 only return the translated text and have no side effect.
                return mainActivity.translate("extract.cancelled");
            case 14:
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                // Cases 14–17 show the cancelled message first and then refresh the premium UI.
                mainActivity.refreshPremiumUi();
                return Unit.INSTANCE;
            case 15:
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                mainActivity.refreshPremiumUi();
                return Unit.INSTANCE;
            case 16:
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                mainActivity.refreshPremiumUi();
                return Unit.INSTANCE;
            case 17:
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                mainActivity.refreshPremiumUi();
                return Unit.INSTANCE;
            case 18:
                return mainActivity.translate("extract.cancelled");
            case 19:
                mainActivity.cancelExtract();
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                return Unit.INSTANCE;
            default:
                mainActivity.cancelExtract();
                mainActivity.toast(mainActivity.translate("extract.cancelled"));
                return Unit.INSTANCE;
        }
    }
}
