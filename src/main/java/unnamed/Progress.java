/*
 * Snapshot of a job's progress: the current file name plus the bytes done and the bytes in total.
 * Equality, hashing and toString cover all three fields.
 */
package unnamed;

public final class Progress {
   public final String currentFileName;
   public final long doneBytes;
   public final long totalBytes;

   public Progress(String currentFileName, long doneBytes, long totalBytes) {
      super();
      this.currentFileName = currentFileName;
      this.doneBytes = doneBytes;
      this.totalBytes = totalBytes;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Progress)) {
         return false;
      } else {
         Progress that = (Progress)other;
         // The name is compared null-safely and the two byte counts with plain !=.
         if (!Utils.equalsNullSafe(this.currentFileName, that.currentFileName)) {
            return false;
         } else if (this.doneBytes != that.doneBytes) {
            return false;
         } else {
            return this.totalBytes == that.totalBytes;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The name is dereferenced here, so hashing needs it to be non-null. Long.hashCode XORs the
      // high and low 32 bits, so a count of 5 contributes 5.
      return (this.currentFileName.hashCode() * 31 + Long.hashCode(this.doneBytes)) * 31 + Long.hashCode(this.totalBytes);
   }

   @Override
   public final String toString() {
      return "Progress(currentFileName=" + this.currentFileName + ", doneBytes=" + this.doneBytes + ", totalBytes=" + this.totalBytes + ")";
   }
}
