/*
 * Immutable record of one archive-verification finding: a code, a message, a severity and a path.
 * Two findings are equal only when all four fields agree, and the hash and text form are built
 * from the same four fields.
 */
package unnamed;

public final class ArchiveVerificationIssue {
   public final String code;
   public final String message;
   public final RiskLevel2 severity;
   public final String path;

   public ArchiveVerificationIssue(String code, String message, RiskLevel2 severity, String path) {
      super();
      this.code = code;
      this.message = message;
      this.severity = severity;
      this.path = path;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ArchiveVerificationIssue)) {
         return false;
      } else {
         ArchiveVerificationIssue that = (ArchiveVerificationIssue)other;
         if (!Utils.equalsNullSafe(this.code, that.code)) {
            return false;
         } else if (!Utils.equalsNullSafe(this.message, that.message)) {
            return false;
         } else if (this.severity != that.severity) {
            return false;
         } else if (!Utils.equalsNullSafe(this.path, that.path)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order with multiplier 31. Only path gets an explicit null
      // check here, and a null path adds 0.
      int result = this.code.hashCode() * 31;
      result = MiscUtils.hashCombineString(this.message, result, 31);
      result = (result + this.severity.hashCode()) * 31;
      String path = this.path;
      int pathHash;
      if (path == null) {
         pathHash = 0;
      } else {
         pathHash = path.hashCode();
      }

      return result + pathHash;
   }

   @Override
   public String toString() {
      // Yields ArchiveVerificationIssue(code=…, message=…, severity=…, path=…), and a null path
      // prints as "null".
      return MiscUtils.concatFiveStrings("ArchiveVerificationIssue(code=", this.code, ", message=", this.message, ", severity=").append(this.severity).append(", path=").append(this.path).append(")").toString();
   }
}
