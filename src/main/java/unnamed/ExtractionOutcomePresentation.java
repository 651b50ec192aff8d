/*
 * Value that pairs a TaskOutcome state with a message string for display.
 */
package unnamed;

public final class ExtractionOutcomePresentation {
   public final TaskOutcome state;
   public final String message;

   public ExtractionOutcomePresentation(TaskOutcome state, String message) {
      super();
      this.state = state;
      this.message = message;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ExtractionOutcomePresentation)) {
         return false;
      } else {
         ExtractionOutcomePresentation that = (ExtractionOutcomePresentation)other;
         // The state is compared by identity, while the message is compared by value with a
         // null-safe check.
         if (this.state != that.state) {
            return false;
         } else {
            return Utils.equalsNullSafe(this.message, that.message);
         }
      }
   }

   @Override
   public final int hashCode() {
      // message.hashCode() is called directly, so hashing needs a non-null message even though
      // equals tolerates null.
      return this.state.hashCode() * 31 + this.message.hashCode();
   }

   @Override
   public final String toString() {
      return "ExtractionOutcomePresentation(state=" + this.state + ", message=" + this.message + ")";
   }
}
