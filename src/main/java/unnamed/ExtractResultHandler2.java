package unnamed;

import com.ellalix.securesaz.MainActivity;

/**
 * Mode 0 logs progress as "FM extract" and any other mode as "Extract". Both forward the same
 * ArchiveJobProgress built from the file name and byte counts.
 */
public final class ExtractResultHandler2 implements m9 {

   public final int mode;

   public final MainActivity activity;

   public final ActionRunner exporter;

    public ExtractResultHandler2(MainActivity activity, ActionRunner exporter, int mode1) {
      this.mode = mode1;
      this.activity = activity;
      this.exporter = exporter;
   }

   @Override
   public final Object b(Object progress) {
      int currentMode = this.mode;
      bo finalProgress = bo.a;
      ActionRunner action = this.exporter;
      MainActivity facade = this.activity;
      Progress current = (Progress)progress;
      switch (currentMode) {
         case 0 -> {
            facade.logProgress("FM extract", current);
            action.run(new ArchiveJobProgress(null, current.currentFileName, current.doneBytes, current.totalBytes, 0, 0, 241));
            return finalProgress;
         }
         default -> {
            facade.logProgress("Extract", current);
            action.run(new ArchiveJobProgress(null, current.currentFileName, current.doneBytes, current.totalBytes, 0, 0, 241));
            return finalProgress;
         }
      }
   }
}
