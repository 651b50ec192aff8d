/*
 * Immutable summary of one extraction run: a success flag, expected, written and verified file
 * counts, lists of skipped, blocked, missing and failed files, the output folder, and the per-file
 * list. The constructor stamps the creation time itself. toJson emits a smaller JSON subset for
 * export, while equals, hashCode and toString cover every field. Because the timestamp takes part
 * in equality, two reports built from identical arguments at different instants compare unequal.
 */
package unnamed;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public final class ExtractionReport {
    public final boolean ok;
    public final int totalFilesExpected;
    public final int totalFilesWritten;
    public final int verifiedFiles;
    public final List filesSkipped;
    public final List filesBlocked;
    public final List missingFiles;
    public final List failedFiles;
    public final String outputFolder;
    public final Instant createdAt;
    public final List files;

    /**
     * The mask comes after the real arguments and only ever swaps the files argument for the
     * shared empty list. The other lists are stored as given, with no copy.
     */
    public ExtractionReport(boolean ok, int totalFilesExpected, int totalFilesWritten, int verifiedFiles, List filesSkipped, List filesBlocked, List missingFiles, List failedFiles, String outputFolder, ArrayList files, int mask) {
        // The timestamp is taken here rather than passed in, so callers cannot set or reproduce
        // it.
        Instant now = Instant.now();
        // Bit 0x400 of the mask selects the empty default for the file list.
        List fileList = (mask & 1024) != 0 ? EmptyLists.EMPTY : files;
        this.ok = ok;
        this.totalFilesExpected = totalFilesExpected;
        this.totalFilesWritten = totalFilesWritten;
        this.verifiedFiles = verifiedFiles;
        this.filesSkipped = filesSkipped;
        this.filesBlocked = filesBlocked;
        this.missingFiles = missingFiles;
        this.failedFiles = failedFiles;
        this.outputFolder = outputFolder;
        this.createdAt = now;
        this.files = fileList;
    }

    public final String toJson() {
        // Backslashes in the folder are doubled before quotes are escaped. In the reverse order,
        // the backslash added before each quote would itself be doubled. For example, a"b becomes
        // a\"b. Only the counts, the folder and three of the lists are written; skipped files,
        // createdAt and the per-file list are left out.
        return "{\"ok\":" + this.ok + ",\"totalFilesExpected\":" + this.totalFilesExpected + ",\"totalFilesWritten\":" + this.totalFilesWritten + ",\"verifiedFiles\":" + this.verifiedFiles + ",\"outputFolder\":\"" + StringUtils2.replaceAllOccurrences(StringUtils2.replaceAllOccurrences(this.outputFolder, "\\", "\\\\"), "\"", "\\\"") + "\",\"missingFiles\":" + Utils.formatList(this.missingFiles) + ",\"failedFiles\":" + Utils.formatList(this.failedFiles) + ",\"filesBlocked\":" + Utils.formatList(this.filesBlocked) + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtractionReport)) return false;
        ExtractionReport that = (ExtractionReport) o;
        if (this.ok != that.ok) return false;
        if (this.totalFilesExpected != that.totalFilesExpected) return false;
        if (this.totalFilesWritten != that.totalFilesWritten) return false;
        if (this.verifiedFiles != that.verifiedFiles) return false;
        if (!Utils.equalsNullSafe(this.filesSkipped, that.filesSkipped)) return false;
        if (!Utils.equalsNullSafe(this.filesBlocked, that.filesBlocked)) return false;
        if (!Utils.equalsNullSafe(this.missingFiles, that.missingFiles)) return false;
        if (!Utils.equalsNullSafe(this.failedFiles, that.failedFiles)) return false;
        if (!Utils.equalsNullSafe(this.outputFolder, that.outputFolder)) return false;
        // createdAt takes part in equality, so a report equals only reports stamped at the same
        // instant.
        if (!Utils.equalsNullSafe(this.createdAt, that.createdAt)) return false;
        if (!Utils.equalsNullSafe(this.files, that.files)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order equals checks them, each step multiplying by 31.
        // createdAt and files are dereferenced directly, so both must be non-null.
        int result = Boolean.hashCode(this.ok) * 31;
        result = MiscUtils.hashCombineInt(this.totalFilesExpected, result, 31);
        result = MiscUtils.hashCombineInt(this.totalFilesWritten, result, 31);
        result = MiscUtils.hashCombineInt(this.verifiedFiles, result, 31);
        result = MiscUtils.hashCombineList(result, this.filesSkipped, 31);
        result = MiscUtils.hashCombineList(result, this.filesBlocked, 31);
        result = MiscUtils.hashCombineList(result, this.missingFiles, 31);
        result = MiscUtils.hashCombineList(result, this.failedFiles, 31);
        result = MiscUtils.hashCombineString(this.outputFolder, result, 31);
        result = (this.createdAt.hashCode() + result) * 31;
        return this.files.hashCode() + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FinalExtractionReport(ok=");
        sb.append(this.ok);
        sb.append(", totalFilesExpected=");
        sb.append(this.totalFilesExpected);
        sb.append(", totalFilesWritten=");
        // The helper's arguments run from the written count through the filesSkipped label, so the
        // next append continues with the skipped list itself.
        MiscUtils.appendFourValuesNoLog(sb, this.totalFilesWritten, ", verifiedFiles=", this.verifiedFiles, ", filesSkipped=");
        sb.append(this.filesSkipped);
        sb.append(", filesBlocked=");
        sb.append(this.filesBlocked);
        sb.append(", missingFiles=");
        sb.append(this.missingFiles);
        sb.append(", failedFiles=");
        sb.append(this.failedFiles);
        sb.append(", outputFolder=");
        sb.append(this.outputFolder);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", files=");
        sb.append(this.files);
        sb.append(")");
        return sb.toString();
    }
}
