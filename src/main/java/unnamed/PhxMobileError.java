/*
 * Value that describes an error with a code, a message for the user, a technical message that may
 * be null, and whether the error is recoverable. Equality, hashing and toString use all four
 * fields.
 */
package unnamed;

public final class PhxMobileError {
   public final String code;
   public final String userMessage;
   public final String technicalMessage;
   public final boolean recoverable;

   public PhxMobileError(String code, String userMessage, String technicalMessage, boolean recoverable) {
      super();
      this.code = code;
      this.userMessage = userMessage;
      this.technicalMessage = technicalMessage;
      this.recoverable = recoverable;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PhxMobileError)) {
         return false;
      } else {
         PhxMobileError that = (PhxMobileError)other;
         // The three strings are compared null-safely in declaration order and the flag is
         // compared last; the first mismatch returns false.
         if (!Utils.equalsNullSafe(this.code, that.code)) {
            return false;
         } else if (!Utils.equalsNullSafe(this.userMessage, that.userMessage)) {
            return false;
         } else if (!Utils.equalsNullSafe(this.technicalMessage, that.technicalMessage)) {
            return false;
         } else {
            return this.recoverable == that.recoverable;
         }
      }
   }

   @Override
   public final int hashCode() {
      // code and userMessage are dereferenced directly, so hashing needs both to be non-null.
      int codeHash = this.code.hashCode();
      int userMessageHash = this.userMessage.hashCode();
      // Only technicalMessage is null-checked; a null technical message adds 0.
      int technicalMessageHash = this.technicalMessage == null ? 0 : this.technicalMessage.hashCode();
      // Boolean.hashCode gives 1231 for true and 1237 for false, so two errors that differ only in
      // recoverable get different hashes.
      return ((codeHash * 31 + userMessageHash) * 31 + technicalMessageHash) * 31 + Boolean.hashCode(this.recoverable);
   }

   @Override
   public final String toString() {
      return "PhxMobileError(code=" + this.code + ", userMessage=" + this.userMessage + ", technicalMessage=" + this.technicalMessage + ", recoverable=" + this.recoverable + ")";
   }
}
