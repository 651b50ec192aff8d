/*
 * Immutable value describing a published file by handle, name, SHA-256 text, size in bytes and a
 * renamed flag, with value-based equals, hashCode and toString.
 */
package unnamed;

public final class PublishedFile {
   public final String fileName;
   public final long sizeBytes;
   public final boolean renamed;
   public final String sha256;
   public final String handle;

   public PublishedFile(String handle, String fileName, String sha256, long sizeBytes, boolean renamed) {
      this.handle = handle;
      this.fileName = fileName;
      this.sha256 = sha256;
      this.sizeBytes = sizeBytes;
      this.renamed = renamed;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PublishedFile) {
            PublishedFile file = (PublishedFile)other;
            // Only sha256 goes through the null-tolerant compare; handle and fileName are
            // dereferenced directly, so those two must not be null.
            if (this.handle.equals(file.handle) && this.fileName.equals(file.fileName) && Utils.equalsNullSafe(this.sha256, file.sha256) && this.sizeBytes == file.sizeBytes && this.renamed == file.renamed) {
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
      // Fields are folded in with multiplier 31 in the same order equals checks them, and the
      // renamed flag's hash is added last without a further multiply.
      int result = this.handle.hashCode() * 31;
      int withName = MiscUtils.hashCombineString(this.fileName, result, 31);
      int withSha = MiscUtils.hashCombineString(this.sha256, withName, 31);
      int withSize = MiscUtils.hashCombineLong(this.sizeBytes, withSha, 31);
      return Boolean.hashCode(this.renamed) + withSize;
   }

   @Override
   public final String toString() {
      // The labels read finalHandle and finalName rather than the field names.
      return MiscUtils.concatFiveStrings("Published(finalHandle=", this.handle, ", finalName=", this.fileName, ", sha256=").append(this.sha256).append(", sizeBytes=").append(this.sizeBytes).append(", renamed=").append(this.renamed).append(')').toString();
   }
}
