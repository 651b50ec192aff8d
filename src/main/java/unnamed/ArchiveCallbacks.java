/*
 * Packs two captured objects and a kind selector into one callback that serves as either a
 * three-argument or a two-argument function. Through apply2, kind 0 handles a chosen extraction
 * target for a MainActivity, kind 2 forwards extraction progress to SazEngineImpl, and every other
 * kind forwards creation progress. find takes the preview path. What first and second hold depends
 * on the path taken, so the constructor's caller must pass types that match, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.engine.api.CreateArchiveRequest;
import com.ellalix.securesaz.engine.api.ExtractArchiveRequest;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;

public final class ArchiveCallbacks implements TriFunction, Finder {
    /**
     * Selects the branch in apply2: 0 and 2 have their own cases, and every other value, 1
     * included, falls to the creation-progress branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ArchiveCallbacks(final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit apply2(final Object p1, final Object p2, final Object p3) {
        final int kind = this.kind;
        final Object second = this.second;
        final Object first = this.first;

        switch (kind) {
            case 0:
            {
                final MainActivity obj = (MainActivity) first;
                final Uri uri = (Uri) second;
                final Uri uri2 = (Uri) p1;
                final String name = (String) p2;
                final String startupName = (String) p3;
                final byte[] sazMagic = MainActivity.sazMagic;
                Objects.requireNonNull(uri2);
                Objects.requireNonNull(name);
                Objects.requireNonNull(startupName);
                // The activity's pending extraction state is cleared before the extraction starts,
                // and the extraction is given credentials built from null.
                obj.pendingExtractUri = null;
                obj.extractMode = ExtractMode2.NONE;
                ArchiveOps.startExtract(obj, uri, uri2, new ArchiveCredentials(null), name);
                return Unit.INSTANCE;
            }
            case 2:
                return SazEngineImpl.onExtractProgress((ExtractArchiveRequest) first, (ArrayList) second, (String) p1, (Long) p2, (Long) p3);
            default:
                return SazEngineImpl.onCreateProgress((CreateArchiveRequest) first, (List) second, (String) p1, (Long) p2, (Long) p3);
        }
    }

    @Override
    public Object find(final Object p1, final Object p2) {
        // find ignores kind and always casts first to MainActivity and second to
        // ArchiveOperation2, so it only works on instances built with those types.
        final MainActivity mainActivity = (MainActivity) this.first;
        final ArchiveOperation2 archiveOperation = (ArchiveOperation2) this.second;
        final Uri uri = (Uri) p1;
        final String name = (String) p2;
        final byte[] sazMagic = MainActivity.sazMagic;
        Objects.requireNonNull(uri);
        Objects.requireNonNull(name);
        mainActivity.previewArchiveByType(archiveOperation, uri, name);
        return Unit.INSTANCE;
    }
}
