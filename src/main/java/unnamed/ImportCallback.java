/*
 * Receives credentials as a Transformer2 callback and starts an extraction for the stored
 * activity, source, target and name. Modes 1 and 2 call ArchiveOps.startBatchExtract; mode 0 and
 * every other value call ArchiveOps.startExtract.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

public final class ImportCallback implements Transformer2 {

    /**
     * Chooses single or batch extraction in transform; only 1 and 2 select batch.
     */
    public final int mode;
    public final MainActivity activity;
    public final Uri sourceUri;
    public final Uri targetUri;
    public final String name;

    public ImportCallback(MainActivity activity, Uri sourceUri, Uri targetUri, String name, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.sourceUri = sourceUri;
        this.targetUri = targetUri;
        this.name = name;
    }

    @Override
    public final Object transform(Object value) {
        Unit result = Unit.INSTANCE;
        // The value must be ArchiveCredentials or the cast throws ClassCastException; each
        // branch's getClass call throws NullPointerException on null credentials before any
        // extraction starts.
        ArchiveCredentials credentials = (ArchiveCredentials)value;
        switch(this.mode) {
            case 0:
                credentials.getClass();
                ArchiveOps.startExtract(this.activity, this.sourceUri, this.targetUri, credentials, this.name);
                break;
            case 1:
                credentials.getClass();
                ArchiveOps.startBatchExtract(this.activity, this.sourceUri, this.targetUri, credentials, this.name);
                break;
            case 2:
                credentials.getClass();
                ArchiveOps.startBatchExtract(this.activity, this.sourceUri, this.targetUri, credentials, this.name);
                break;
            default:
                credentials.getClass();
                ArchiveOps.startExtract(this.activity, this.sourceUri, this.targetUri, credentials, this.name);
        }

        // Unit.INSTANCE is returned in every mode.
        return result;
    }
}
