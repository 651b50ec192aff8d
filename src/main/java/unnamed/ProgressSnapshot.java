package unnamed;

/**
 * What ArchiveTasks2.buildProgress works out for a running transfer: the bytes done and in
 * total, the percentage, the speed in bytes per second, the "done / total" label and the ETA text.
 */
public final class ProgressSnapshot {
   public final long doneBytes;
   public final long totalBytes;
   public final int percent;
   public final long bytesPerSecond;
   public final String label;
   public final String eta;

   public ProgressSnapshot(long doneBytes, long totalBytes, int percent, long bytesPerSecond, String label, String eta) {
      this.doneBytes = doneBytes;
      this.totalBytes = totalBytes;
      this.percent = percent;
      this.bytesPerSecond = bytesPerSecond;
      this.label = label;
      this.eta = eta;
   }
}
