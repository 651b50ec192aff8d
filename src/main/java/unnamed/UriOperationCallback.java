/*
 * Callback that receives ArchiveCredentials and starts an archive extraction with its captured
 * activity, session, options, source and target Uris and file name. Modes 0 and 1 call
 * ArchiveOps.startExtractTask; mode 2 and any other mode call startFileManagerExtractTask. The
 * captured values are fixed at construction, so each call reuses them with whatever credentials it
 * receives.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

public final class UriOperationCallback implements Transformer2 {
   public final int mode;
   public final MainActivity activity;
   public final ArchiveResult session;
   public final ExtractMode options;
   public final Uri sourceUri;
   public final Uri targetUri;
   public final String fileName;

   public UriOperationCallback(MainActivity activity, ArchiveResult session, ExtractMode options, Uri sourceUri, Uri targetUri, String fileName, int mode) {
      super();
      this.mode = mode;
      this.activity = activity;
      this.session = session;
      this.options = options;
      this.sourceUri = sourceUri;
      this.targetUri = targetUri;
      this.fileName = fileName;
   }

   @Override
   public final Object transform(Object value) {
      switch (this.mode) {
         case 0: {
            // The incoming value is cast to ArchiveCredentials, so a non-null value of another
            // type fails with ClassCastException.
            ArchiveCredentials credentials = (ArchiveCredentials)value;
            ArchiveOps.startExtractTask(this.activity, this.session, this.options, this.sourceUri, this.targetUri, credentials, this.fileName);
            // Unit is returned once the task has been started, and the call does not wait for the
            // extraction to finish.
            return Unit.INSTANCE;
         }
         case 1: {
            ArchiveCredentials credentials = (ArchiveCredentials)value;
            ArchiveOps.startExtractTask(this.activity, this.session, this.options, this.sourceUri, this.targetUri, credentials, this.fileName);
            return Unit.INSTANCE;
         }
         case 2: {
            ArchiveCredentials credentials = (ArchiveCredentials)value;
            // Same arguments and order as the extract call above; only the ArchiveOps entry point
            // differs.
            ArchiveOps.startFileManagerExtractTask(this.activity, this.session, this.options, this.sourceUri, this.targetUri, credentials, this.fileName);
            return Unit.INSTANCE;
         }
         default: {
            ArchiveCredentials credentials = (ArchiveCredentials)value;
            ArchiveOps.startFileManagerExtractTask(this.activity, this.session, this.options, this.sourceUri, this.targetUri, credentials, this.fileName);
            return Unit.INSTANCE;
         }
      }
   }
}
