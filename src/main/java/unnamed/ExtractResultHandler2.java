/*
 * Forwards extraction progress: transform() casts its argument to Progress, logs it under a label
 * chosen by mode ("FM extract" for 0, "Extract" for any other value), then hands the exporter an
 * ArchiveJobProgress with the current file name and byte counts, and returns Unit.INSTANCE.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

public final class ExtractResultHandler2 implements Transformer2 {

   public final int mode;

   public final MainActivity activity;

   public final ActionRunner exporter;

    public ExtractResultHandler2(MainActivity activity, ActionRunner exporter, int mode1) {
      this.mode = mode1;
      this.activity = activity;
      this.exporter = exporter;
   }

   @Override
   public final Object transform(Object progress) {
      int currentMode = this.mode;
      Unit finalProgress = Unit.INSTANCE;
      ActionRunner action = this.exporter;
      MainActivity facade = this.activity;
      Progress current = (Progress)progress;
      switch (currentMode) {
         case 0 -> {
            facade.logProgress("FM extract", current);
            // Both branches build the same ArchiveJobProgress, so mode changes only the log label.
            action.transform(new ArchiveJobProgress(null, current.currentFileName, current.doneBytes, current.totalBytes, 0, 0, 241));
            return finalProgress;
         }
         default -> {
            facade.logProgress("Extract", current);
            action.transform(new ArchiveJobProgress(null, current.currentFileName, current.doneBytes, current.totalBytes, 0, 0, 241));
            return finalProgress;
         }
      }
   }
}
