package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

/**
 * The background half of the archive readers, picked by kind. Kinds 0 and 1 are the test run as a
 * job before an integrity scan (0) or an extraction from the file browser (1), through verify().
 * The others run on the activity's background worker through find(): 2 lists the entries, 3
 * checks the integrity, 4 builds the security report, and any other kind returns the report
 * paired with the listing. The credentials are only lent out here; the result handler closes them.
 */
public final class ArchiveLoadHandler implements Finder, ArchiveVerifier {
    public final int kind;
    public final ArchiveCredentials credentials;
    public final Uri uri;
    public final MainActivity activity;
    public final String name;

    public ArchiveLoadHandler(int kind, ArchiveCredentials credentials, Uri uri, MainActivity activity, String name) {
        this.kind = kind;
        this.credentials = credentials;
        this.uri = uri;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public ArchiveResult verify(BooleanTaskSupplier cancelSignal) {
        // The scan reports its progress as "scan.start", the browser extraction as "FM verify".
        ActionDispatcher progress = new ActionDispatcher(this.kind == 0 ? 15 : 18, this.activity);
        return ArchiveOps.readArchiveInfo(this.activity, this.uri, this.credentials, cancelSignal, progress);
    }

    @Override
    public Object find(Object cancelled, Object progress) {
        PreviewController reader = this.activity.getArchiveReader();
        switch (this.kind) {
            case 2:
                return reader.resolveDocument(this.uri, this.name, this.credentials);
            case 3:
                return this.credentials.withPassword(new ArchiveScanTask(reader, this.uri, this.name, 2));
            case 4:
                return this.credentials.withPassword(new ArchiveScanTask(reader, this.uri, this.name, 1));
            default:
                Object report = this.credentials.withPassword(new ArchiveScanTask(reader, this.uri, this.name, 1));
                return new Pair(report, reader.resolveDocument(this.uri, this.name, this.credentials));
        }
    }
}
