/*
 * Holds the visited directory, visited file and skipped directory counts of a storage search,
 * together with the current path, as an immutable value. Equality compares all four fields, and
 * toString lists them by name.
 */
package unnamed;

import java.util.Objects;

public final class StorageSearchProgress {

  public StorageSearchProgress(int visitedDirectories, int visitedFiles, int skippedDirectories, String currentPath) {
    // Rejecting null lets hashCode call currentPath.hashCode() directly.
    Objects.requireNonNull(currentPath, "currentPath");
    this.visitedDirectories = visitedDirectories;
    this.visitedFiles = visitedFiles;
    this.skippedDirectories = skippedDirectories;
    this.currentPath = currentPath;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
        if (!(other instanceof StorageSearchProgress)) return false;
    var that = (StorageSearchProgress) other;
    return (visitedDirectories == that.visitedDirectories) && (visitedFiles == that.visitedFiles) && (skippedDirectories == that.skippedDirectories) && Utils.equalsNullSafe(currentPath, that.currentPath);
  }

  @Override
  public int hashCode() {
    // Folds visitedDirectories, visitedFiles and skippedDirectories together with a multiplier of
    // 31, then adds the path's hash. It uses the same four fields as equals, so equal objects hash
    // equal.
    return currentPath.hashCode() + MiscUtils.hashCombineInt(skippedDirectories, MiscUtils.hashCombineInt(visitedFiles, Integer.hashCode(visitedDirectories) * 31, 31), 31);
  }

  @Override
  public String toString() {
    return "StorageSearchProgress(visitedDirectories=" + visitedDirectories + ", visitedFiles=" + visitedFiles + ", skippedDirectories=" + skippedDirectories + ", currentPath=" + currentPath + ")";
  }

  public final int visitedDirectories;
  public final int visitedFiles;
  public final int skippedDirectories;
  public final String currentPath;
}
