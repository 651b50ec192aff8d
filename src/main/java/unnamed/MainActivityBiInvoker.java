/*
 * Dispatches a two-argument call on caseIndex. It runs one of two MainActivity statics
 * (archive-name check or archive preview), two instance queries, or two instance starters (storage
 * search, archive creation). Both arguments arrive as Object and are cast per case, so a caller
 * must pass the types its case expects. The starter cases return Unit.INSTANCE.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import kotlin.Unit;

/**
 * The two-argument sibling of MainActivityInvoker: a bound reference whose caseIndex picks the
 * call. Case 5 is bound to the static ArchiveUtils preview with the activity as receiver.
 */
public final class MainActivityBiInvoker extends y9 implements Finder {
    public final int caseIndex;

    public MainActivityBiInvoker(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object find(Object first, Object second) {
        // The cast runs before the switch, so every case, including the static ones, throws
        // ClassCastException if that field holds something other than null or a MainActivity.
        MainActivity activity = (MainActivity) this.b;
        switch (this.caseIndex) {
            case 0:
            case 6:
                return MainActivity.isArchiveName((String) first, (String) second);
            case 1:
            case 4:
                return activity.detectedOnlyFormat((Uri) first, (String) second);
            case 2:
                activity.startStorageSearch((String) first, (String) second);
                return Unit.INSTANCE;
            case 3:
                activity.startArchiveCreation((String) first, (Boolean) second);
                return Unit.INSTANCE;
            case 5:
                ArchiveUtils.openArchiveUri((Uri) first, activity, (String) second);
                return Unit.INSTANCE;
            // Any caseIndex outside 0 to 6 ends here. The null return is reached only if
            // throwArchiveRuntime returns.
            default:
                ArchiveErrors.throwArchiveRuntime();
                return null;
        }
    }
}
