/*
 * Bridges UI callbacks to MainActivity, with kind selecting what find does. apply2 records a
 * chosen default extraction folder in the app preferences and reports it to the user. find writes
 * or reads boolean preferences, starts an extraction, or runs an engine self-test and converts its
 * result into a SelfTestResult2 for the caller.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.api.SelfTestCheck;
import com.ellalix.securesaz.engine.api.SelfTestResult;

import java.util.ArrayList;
import kotlin.Unit;

public final class MainActivityCallback implements Finder, TriFunction {
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit apply2(Object first, Object second, Object third) {
        Uri uri = (Uri) first;
        String docId = (String) second;
        String filename = (String) third;
        uri.getClass();
        docId.getClass();
        filename.getClass();
        MainActivity mainActivity = activity;
        SharedPreferences.Editor edit = mainActivity.getAppPrefs().edit();
        edit.putString("premium_default_extract_uri", uri.toString());
        edit.putString("premium_default_extract_doc_id", docId);
        // A blank name falls back to the activity's display name for the URI, and that resolved
        // name is both stored and shown in the message.
        if (StringUtils.isBlank(filename)) {
            filename = mainActivity.getDisplayName(uri);
        }
        // All three entries are committed together by one apply.
        edit.putString("premium_default_extract_name", filename).apply();
        String name = mainActivity.formatString("premium.msg.extract_folder_saved", filename);
        mainActivity.showMessage(name);
        // Switches to the settings section only when premiumUi is set.
        if (mainActivity.premiumUi != null) {
            mainActivity.getPremiumUi().selectSection(BrowseSection.SETTINGS, false);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object find(Object first, Object second) {
        // Kinds 0 and 1 share this key mapping: notifications becomes premium_notifications,
        // auto_cleanup keeps this initial premium_auto_cleanup, and any other key is used as is,
        // so theme stays theme.
        String keyTransformed = "premium_auto_cleanup";
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0: {
                String key = (String) first;
                // second must be a non-null Boolean, because unboxing null throws.
                boolean value = (Boolean) second;
                key.getClass();
                if (key.equals("notifications")) {
                    keyTransformed = "premium_notifications";
                } else if (!key.equals("auto_cleanup")) {
                    keyTransformed = key;
                }
                mainActivity.getAppPrefs().edit().putBoolean(keyTransformed, value).apply();
                return unit;
            }
            case 1: {
                String key = (String) first;
                boolean value = (Boolean) second;
                key.getClass();
                if (key.equals("notifications")) {
                    keyTransformed = "premium_notifications";
                } else if (!key.equals("auto_cleanup")) {
                    keyTransformed = key;
                }
                // The passed Boolean is the default returned when nothing is stored under the
                // mapped key.
                return mainActivity.getAppPrefs().getBoolean(keyTransformed, value);
            }
            case 2: {
                Uri uri = (Uri) first;
                boolean createSubdirectory = (Boolean) second;
                uri.getClass();
                // Kinds 2 and 4 behave identically, forwarding the URI and subdirectory flag to
                // beginExtract.
                mainActivity.beginExtract(uri, createSubdirectory);
                return unit;
            }
            case 4: {
                Uri uri = (Uri) first;
                boolean createSubdirectory = (Boolean) second;
                uri.getClass();
                mainActivity.beginExtract(uri, createSubdirectory);
                return unit;
            }
            // Any kind other than 0, 1, 2 and 4 runs the self-test.
            default: {
                ResultSupplier supplier = (ResultSupplier) first;
                Transformer2 continuation = (Transformer2) second;
                supplier.getClass();
                continuation.getClass();
                // The engine service is only null-checked; the self-test runs on a new
                // SazEngineImpl built with ArchivePolicy.DEFAULT.
                mainActivity.getEngineService().getClass();
                Object outcome;
                try {
                    // Any throwable, including one from getOrThrow, becomes a Failure, so it
                    // takes the error branch instead of escaping.
                    outcome = (SelfTestResult) new SazEngineImpl(ArchivePolicy.DEFAULT).runSelfTest().getOrThrow();
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                Throwable error = Result2.exceptionOrNull(outcome);
                SelfTestResult2 summary;
                if (error == null) {
                    SelfTestResult result = (SelfTestResult) outcome;
                    boolean passed = result.getPassed();
                    String failureReason = result.getFailureReason();
                    Iterable checks = result.getChecks();
                    // Each engine SelfTestCheck is copied into a SelfTestCheck2 with its name,
                    // pass flag and reason, keeping their order.
                    ArrayList list = new ArrayList<>(CollectionUtils3.sizeOrDefault(checks));
                    for (SelfTestCheck check : (Iterable<SelfTestCheck>) checks) {
                        list.add(new SelfTestCheck2(check.getName(), check.getPassed(), check.getReason()));
                    }
                    summary = new SelfTestResult2(passed, failureReason, list);
                } else {
                    String message = error.getMessage();
                    // On failure the summary reports not passed, with the throwable's message, or
                    // self-test failed when it has none, and an empty check list.
                    summary = new SelfTestResult2(false, message == null ? "self-test failed" : message, EmptyLists.INSTANCE);
                }
                return summary;
            }
        }
    }
}
