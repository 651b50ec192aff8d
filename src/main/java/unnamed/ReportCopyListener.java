package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The "copy" button of a PHX report dialog: puts the report's JSON on the clipboard. kind 0 is the
 * safety report and 1 the analysis; the kind only picks the clip label.
 */
public final class ReportCopyListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final ArchiveReport report;
    public final int kind;

    public ReportCopyListener(Context context, ArchiveReport report, int kind) {
        this.context = context;
        this.report = report;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(this.kind == 0 ? "phx-report" : "phx-analysis", this.report.toJson()));
    }
}
