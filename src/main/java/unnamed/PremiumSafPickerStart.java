/*
 * Value that holds the starting state of a picker: a tree Uri, the current document id, the
 * current folder name and a back-stack list. Equality, hashing and toString cover all four fields.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public final class PremiumSafPickerStart {
   public final Uri treeUri;
   public final String currentDocId;
   public final String currentFolderName;
   public final List backStack;

   public PremiumSafPickerStart(Uri treeUri, String currentDocId, String currentFolderName, List backStack) {
      super();
      this.treeUri = treeUri;
      this.currentDocId = currentDocId;
      this.currentFolderName = currentFolderName;
      this.backStack = backStack;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PremiumSafPickerStart)) {
         return false;
      } else {
         PremiumSafPickerStart that = (PremiumSafPickerStart)other;
         // treeUri, currentDocId and currentFolderName are compared null-safely.
         if (!Utils.equalsNullSafe(this.treeUri, that.treeUri)) {
            return false;
         } else if (!Utils.equalsNullSafe(this.currentDocId, that.currentDocId)) {
            return false;
         } else if (!Utils.equalsNullSafe(this.currentFolderName, that.currentFolderName)) {
            return false;
         } else {
            // List.equals compares elements in order, so two back stacks with the same entries in
            // a different order are not equal.
            return this.backStack.equals(that.backStack);
         }
      }
   }

   @Override
   public final int hashCode() {
      // treeUri and currentDocId may be null and then hash as 0.
      int result = this.treeUri == null ? 0 : this.treeUri.hashCode();
      // currentFolderName and backStack are dereferenced directly, so hashing needs both to be
      // non-null.
      return ((result * 31 + (this.currentDocId == null ? 0 : this.currentDocId.hashCode())) * 31 + this.currentFolderName.hashCode()) * 31 + this.backStack.hashCode();
   }

   @Override
   public final String toString() {
      return "PremiumSafPickerStart(treeUri=" + this.treeUri + ", currentDocId=" + this.currentDocId + ", currentFolderName=" + this.currentFolderName + ", backStack=" + this.backStack + ")";
   }
}
