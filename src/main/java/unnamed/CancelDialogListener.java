/*
 * Dialog cancel listener that releases the held task, then reports the cancellation to the user,
 * with the rest of the cleanup chosen by mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.ellalix.securesaz.MainActivity;

/**
 * Both modes call ArchiveUtils2.closeQuietly(task) first and then toast "extract.cancelled". Mode 0 then refreshes the
 * UI. Every other mode clears pendingExtractDocId and calls cancelExtract instead.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
   /**
    * Only 0 is singled out in onCancel. Every other value, whether 1 or any other number, takes
    * the default branch.
    */
   public final int mode;
   public final MainActivity activity;
   public final ArchiveCredentials task;

   public CancelDialogListener(ArchiveCredentials task, MainActivity activity, int mode) {
      this.mode = mode;
      this.task = task;
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch(this.mode) {
      case 0:
         // The task is closed before any UI call, so it is released even if a later toast,
         // translation or refresh throws.
         ArchiveUtils2.closeQuietly(this.task);
         MainActivity current = this.activity;
         current.toast(current.translate("extract.cancelled"));
         current.refreshPremiumUi();
         return;
      default:
         ArchiveUtils2.closeQuietly(this.task);
         MainActivity other = this.activity;
         // The pending id is cleared before cancelExtract runs, so that call already sees no
         // pending document.
         other.pendingExtractDocId = null;
         other.cancelExtract();
         other.toast(other.translate("extract.cancelled"));
         return;
      }
   }
}
