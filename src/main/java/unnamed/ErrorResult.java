/*
 * Archive-creation result that carries the Throwable behind a failure, with equality and hash
 * delegated to it.
 */
package unnamed;

public final class ErrorResult extends ArchiveCreateResult {
   public final Throwable throwable;

   public ErrorResult(Throwable throwable) {
      super();
      this.throwable = throwable;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof ErrorResult)) {
            return false;
         }

         ErrorResult that = (ErrorResult)other;
         // Throwable keeps identity equality unless a subclass overrides it, so two results
         // usually match only when they wrap the same exception object.
         if (!this.throwable.equals(that.throwable)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      return this.throwable.hashCode();
   }

   @Override
   public String toString() {
      String text = "Error(error=" + this.throwable + ")";
      return text;
   }
}
