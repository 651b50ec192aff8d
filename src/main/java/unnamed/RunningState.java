/*
 * Value type for a running task, holding a title, detail text, a percent and an indeterminate
 * flag, with value-based equality, hashing and text form under the Task interface.
 */
package unnamed;

public final class RunningState implements Task {
   public final String title;
   public final int percent;
   public final String details;
   public final boolean indeterminate;

   /**
    * Percent is stored as given with no range check. The indeterminate flag is kept separately
    * from it.
    */
   public RunningState(String title, String details, int percent, boolean indeterminate) {
      this.title = title;
      this.details = details;
      this.percent = percent;
      this.indeterminate = indeterminate;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof RunningState) {
            RunningState state = (RunningState)other;
            // All four fields take part. title and details are dereferenced directly, so both must
            // be non-null for equals and hashCode.
            if (this.title.equals(state.title) && this.details.equals(state.details) && this.percent == state.percent && this.indeterminate == state.indeterminate) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      int result = this.title.hashCode() * 31;
      int withDetails = MiscUtils.hashCombineString(this.details, result, 31);
      int withPercent = MiscUtils.hashCombineInt(this.percent, withDetails, 31);
      // Title, details and percent are folded with multiplier 31, and the indeterminate flag's
      // hash is added at the end.
      return Boolean.hashCode(this.indeterminate) + withPercent;
   }

   @Override
   public final String toString() {
      return MiscUtils.concatFiveStrings("Running(title=", this.title, ", details=", this.details, ", percent=").append(this.percent).append(", indeterminate=").append(this.indeterminate).append(')').toString();
   }
}
