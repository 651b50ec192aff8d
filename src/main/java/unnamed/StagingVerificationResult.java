/*
 * Value object describing how a staging directory compared with expectations. It holds the
 * expected and actual counts, the files seen, and lists of missing, extra, wrong-size and
 * wrong-hash files. isEmpty reports whether the comparison found no discrepancy. equals, hashCode
 * and toString cover all eight fields.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StagingVerificationResult {
   public final File stagingRoot;
   public final int expectedCount;
   public final int actualCount;
   public final ArrayList files;
   public final ArrayList missingFiles;
   public final List extraFiles;
   public final ArrayList sizeMismatches;
   public final ArrayList hashMismatches;

   public StagingVerificationResult(File stagingRoot, int expectedCount, int actualCount, ArrayList files, ArrayList missingFiles, List extraFiles, ArrayList sizeMismatches, ArrayList hashMismatches) {
      super();
      this.stagingRoot = stagingRoot;
      this.expectedCount = expectedCount;
      this.actualCount = actualCount;
      this.files = files;
      this.missingFiles = missingFiles;
      this.extraFiles = extraFiles;
      this.sizeMismatches = sizeMismatches;
      this.hashMismatches = hashMismatches;
   }

   /**
    * True only when all four problem lists are empty and the counts agree. Equal counts alone are
    * not enough: expected 3 and actual 3 with one missing and one extra file give false. The files
    * list is not consulted.
    */
   public final boolean isEmpty() {
      boolean result;
      if (this.missingFiles.isEmpty() && this.extraFiles.isEmpty() && this.sizeMismatches.isEmpty() && this.hashMismatches.isEmpty() && this.expectedCount == this.actualCount) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof StagingVerificationResult)) {
            return false;
         }

         StagingVerificationResult that = (StagingVerificationResult)other;
         // The lists are compared with List.equals, so element order matters.
         if (!this.stagingRoot.equals(that.stagingRoot) || this.expectedCount != that.expectedCount || this.actualCount != that.actualCount || !this.files.equals(that.files) || !this.missingFiles.equals(that.missingFiles) || !this.extraFiles.equals(that.extraFiles) || !this.sizeMismatches.equals(that.sizeMismatches) || !this.hashMismatches.equals(that.hashMismatches)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Multiplier-31 fold in field order; extraFiles enters through hashCombineList after
      // missingFiles has been added.
      int result = this.stagingRoot.hashCode() * 31;
      result = MiscUtils.hashCombineInt(this.expectedCount, result, 31);
      result = MiscUtils.hashCombineInt(this.actualCount, result, 31);
      result = (this.files.hashCode() + result) * 31;
      result = MiscUtils.hashCombineList((this.missingFiles.hashCode() + result) * 31, this.extraFiles, 31);
      result = (this.sizeMismatches.hashCode() + result) * 31;
      return this.hashMismatches.hashCode() + result;
   }

   @Override
   public String toString() {
      return "StagingVerificationResult(stagingRoot=" + this.stagingRoot + ", expectedCount=" + this.expectedCount + ", actualCount=" + this.actualCount + ", files=" + this.files + ", missingFiles=" + this.missingFiles + ", extraFiles=" + this.extraFiles + ", sizeMismatches=" + this.sizeMismatches + ", hashMismatches=" + this.hashMismatches + ")";
   }
}
