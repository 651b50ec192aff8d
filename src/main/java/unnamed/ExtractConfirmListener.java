/*
 * Dialog button listener that starts an extraction using the stored activity, result, URIs,
 * credentials and password, with kind choosing the path. Kinds 0 and 1 call
 * startFileManagerExtractTask, and any higher kind calls startExtractTask. Kinds 0 and 2 use
 * SAFE_ONLY; every other kind uses EXTRACT_ALL_CONFIRMED.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

public final class ExtractConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArchiveResult controller;
    public final int kind;
    public final String password;
    public final Uri settings;
    public final Uri sourceUri;
    public final ArchiveCredentials targetUri;

    /**
     * The uri, settingsUri and credentials arguments land in sourceUri, settings and targetUri,
     * and onClick passes them on in that same order.
     */
    public ExtractConfirmListener(MainActivity activity, ArchiveResult archiveResult, Uri uri, Uri settingsUri, ArchiveCredentials archiveSession2, String password, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.controller = archiveResult;
        this.sourceUri = uri;
        this.settings = settingsUri;
        this.targetUri = archiveSession2;
        this.password = password;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored, so the same extraction starts whichever button this listener is
        // attached to.
        switch (this.kind) {
            case 0:
                ArchiveOps.startFileManagerExtractTask(this.activity, this.controller, ExtractMode.SAFE_ONLY, this.sourceUri, this.settings, this.targetUri, this.password);
                return;
            case 1:
                ArchiveOps.startFileManagerExtractTask(this.activity, this.controller, ExtractMode.EXTRACT_ALL_CONFIRMED, this.sourceUri, this.settings, this.targetUri, this.password);
                return;
            case 2:
                ArchiveOps.startExtractTask(this.activity, this.controller, ExtractMode.SAFE_ONLY, this.sourceUri, this.settings, this.targetUri, this.password);
                return;
            default:
                ArchiveOps.startExtractTask(this.activity, this.controller, ExtractMode.EXTRACT_ALL_CONFIRMED, this.sourceUri, this.settings, this.targetUri, this.password);
                return;
        }
    }
}
