/*
 * Shows the outcome of a background archive operation: kind 0 is the preview, 1 the safety report,
 * 2 the entry listing, 3 the integrity check and any other value the combined analysis. Each
 * branch unwraps a Result2 and splits it into an error or a value. When the archive turns out to
 * be encrypted or a password failure is thrown, the branch closes the credentials and opens a
 * password prompt. That prompt carries a wrong-password hint when this attempt already had a
 * password, plus an ArchiveTask whose kind selects what is retried. On success the credentials are
 * closed before a dialog is built. The one exception is a non-empty preview, which hands them to a
 * ValueHolder shared by the list's click and dismiss listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Unit;

public final class ResultHandler implements Transformer2 {
    /**
     * Values above 3 all fall through to the default combined-analysis branch.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Every path through transform either closes these credentials or passes them to the preview's
     * ValueHolder.
     */
    public final ArchiveCredentials credentials;
    public final String fileName;
    public final Uri uri;

    /**
     * The parameter order (kind, credentials, uri, activity, name) differs from the field order,
     * so callers must follow this signature.
     */
    public ResultHandler(int i, ArchiveCredentials archiveCredentials, Uri uri, MainActivity mainActivity, String str) {
        this.kind = i;
        this.activity = mainActivity;
        this.credentials = archiveCredentials;
        this.fileName = str;
        this.uri = uri;
    }

    @Override
    public final Object transform(Object result) {
        boolean wrong;
        switch (this.kind) {
            case 0: {
                // Archive preview
                Object value = ((Result2) result).value;
                // A null throwable means value holds the success object; otherwise the branch goes
                // to the error path.
                Throwable error = Result2.exceptionOrNull(value);
                MainActivity mainActivity = this.activity;
                String fileName = this.fileName;
                Uri uri = this.uri;
                if (error == null) {
                    SafeListingResult listing = (SafeListingResult) value;
                    mainActivity.reportSuccess(mainActivity.getString("archive.preview.title"));
                    if (listing.status == ScanVerdict.ENCRYPTED) {
                        // hasPassword is read before close, so it records whether this attempt
                        // supplied a password and the prompt can say the password was wrong rather
                        // than just ask for one.
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        // An encrypted status passes callbacks of kind 1, while a thrown password
                        // failure passes kind 0, so the two ways into the prompt hand over
                        // different callbacks.
                        mainActivity.promptArchivePassword(fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, new OpenUriSupplier(mainActivity, uri, 1), new ArchiveTask(mainActivity, uri, fileName, 1));
                    } else {
                        // The preview holds at most 300 entries, so an archive with 1000 entries
                        // shows only its first 300.
                        List<SafeEntry> firstListPreview = CollectionUtils.take(listing.entries, 300);
                        if (firstListPreview.isEmpty()) {
                            // With nothing to list, no listener will need the credentials, so they
                            // are closed at once and only a message dialog is built.
                            ArchiveUtils2.closeQuietly(this.credentials);
                            AlertDialog dialog = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("archive.preview.title")).setMessage(mainActivity.getString("phx.list.empty")).setPositiveButton(mainActivity.getString("button.ok"), null).create();
                            dialog.setOnDismissListener(new UriDismissListener(mainActivity, uri, 1));
                            Utils.styleDialog(dialog);
                        } else {
                            // The credentials are not closed here: the holder lets the item click
                            // listener use them and the dismiss handler close them later.
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.value = this.credentials;
                            // Only files that may be extracted can be picked
                            ArrayList selectableEntries = new ArrayList();
                            for (SafeEntry entry : firstListPreview) {
                                // Directories and entries marked not selectable are left out; of
                                // 300 previewed entries with 20 folders and 5 blocked files, 275
                                // can be picked.
                                if (!entry.isDirectory && entry.selectable) {
                                    selectableEntries.add(entry);
                                }
                            }
                            ListView listView = new ListView(mainActivity);
                            listView.setDivider(null);
                            listView.setDividerHeight(0);
                            // The adapter shows every previewed entry, blocked ones and folders
                            // included, while the click listener gets the filtered list
                            // separately.
                            listView.setAdapter(new EntryAdapter(firstListPreview, mainActivity, 2));
                            LinearLayout linearLayout = new LinearLayout(mainActivity);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setPadding(mainActivity.dpToPx(8), mainActivity.dpToPx(6), mainActivity.dpToPx(8), 0);
                            // Width -1 means MATCH_PARENT, and the height is fixed at 390 dp, so
                            // long lists scroll inside the dialog.
                            linearLayout.addView(listView, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(390)));
                            AlertDialog dialog = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("archive.preview.title") + ": " + fileName).setView(linearLayout).setPositiveButton(mainActivity.getString("button.close"), null).create();
                            listView.setOnItemClickListener(new ListItemClickListener(firstListPreview, mainActivity, selectableEntries, valueHolder, fileName, uri));
                            dialog.setOnDismissListener(new DismissHandler(valueHolder, mainActivity, uri));
                            Utils.styleDialog(dialog);
                        }
                    }
                } else {
                    // The error path also reads hasPassword before closing, for the same
                    // wrong-password hint.
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    // Only password failures lead back to the prompt, after an error status asking
                    // for a password is reported.
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        mainActivity.reportError(mainActivity.getString("archive.password.required"));
                        mainActivity.promptArchivePassword(fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, new OpenUriSupplier(mainActivity, uri, 0), new ArchiveTask(mainActivity, uri, fileName, 0));
                    } else {
                        // Any other error is both shown and logged with the same formatted text,
                        // and then the view for this uri is reloaded if it is the current one.
                        mainActivity.reportError(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                        mainActivity.addLog(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                        mainActivity.reloadIfCurrent(uri);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Safety report
                Object value = ((Result2) result).value;
                Throwable error = Result2.exceptionOrNull(value);
                MainActivity mainActivity = this.activity;
                String fileName = this.fileName;
                if (error == null) {
                    ArchiveReport report = (ArchiveReport) value;
                    mainActivity.reportSuccess(mainActivity.getString("phx.report.done"));
                    // An encrypted verdict returns to the password prompt with ArchiveTask kind 4,
                    // and the thrown-failure path below uses kind 5.
                    if (report.status == ScanVerdict.ENCRYPTED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 4), 4);
                    } else {
                        // The report is already complete, so the credentials are released before
                        // the dialog is built.
                        ArchiveUtils2.closeQuietly(this.credentials);
                        ArrayList recommendations = report.recommendations;
                        List<PhxSafetyRisk> risks = report.risks;

                        DetailList detailList = ArchiveTasks2.newDetailList();
                        // The badge always comes first; an empty safety summary is passed as null
                        // so no empty subtitle appears.
                        detailList.add(new Badge(ArchiveUtils2.statusMessage(mainActivity, report.status), ArchiveUtils2.statusLevel(report.status), StringUtils.isNullOrEmpty(report.safetySummary) ? null : report.safetySummary));

                        DetailList integrityRows = ArchiveTasks2.newDetailList();

                        // The integrity row is added only when the summary is non-null and
                        // non-empty.
                        String integritySummary = report.integritySummary;
                        if (integritySummary != null) {
                            if (StringUtils.isNullOrEmpty(integritySummary)) {
                                integritySummary = null;
                            }
                            if (integritySummary != null) {
                                integrityRows.add(new Row(mainActivity.formatString("phx.report.integrity", integritySummary), null));
                            }
                        }

                        if (!risks.isEmpty()) {
                            // The row shows the risk count only; with 3 risks it is formatted with
                            // 3, and the risk messages themselves are not listed here.
                            integrityRows.add(new Row(mainActivity.formatString("phx.report.risks", Integer.valueOf(risks.size())), null));
                        }
                        DetailList integritySection = ArchiveTasks2.finishLog(integrityRows);

                        // The integrity group is added only if it got at least one row, so a
                        // report with no summary and no risks skips it.
                        if (!integritySection.isEmpty()) {
                            detailList.add(new RowGroup(mainActivity.getString("phx.analysis.s2"), IconType.CHECK, integritySection));
                        }

                        if (!recommendations.isEmpty()) {
                            detailList.add(new Bullets(mainActivity.getString("phx.report.recommendations"), IconType.INFO, recommendations, StatusLevel.INFO));
                        }

                        DetailList details = ArchiveTasks2.finishLog(detailList);

                        AlertDialog.Builder title = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("phx.report.title"));

                        // AlertDialog.Builder setters return the same builder, so positiveButton
                        // and title are one object and showing title includes both buttons.
                        AlertDialog.Builder positiveButton = title.setView(ArchivePreviewUi.buildDetailView(mainActivity, details)).setPositiveButton(mainActivity.getString("button.ok"), null);
                        String copyLabel = mainActivity.getString("phx.report.copy");
                        // Kind 0 of ReportCopyListener serves this report dialog, and the combined
                        // analysis uses kind 1.
                        positiveButton.setNeutralButton(copyLabel, new ReportCopyListener(mainActivity, report, 0));
                        Utils.showStyledDialog(title);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 5), 4);
                    } else {
                        mainActivity.reportError(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Entry listing
                Object value = ((Result2) result).value;
                Throwable error = Result2.exceptionOrNull(value);
                MainActivity mainActivity = this.activity;
                String fileName = this.fileName;
                if (error == null) {
                    SafeListingResult listing = (SafeListingResult) value;
                    mainActivity.reportSuccess(mainActivity.getString("phx.list.done"));
                    if (listing.status == ScanVerdict.ENCRYPTED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        // Encrypted listings retry with ArchiveTask kind 6, and thrown password
                        // failures below retry with kind 7.
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 6), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        // The message starts with a status line and a counts line (total, safe,
                        // blocked), followed by the entries after a blank line.
                        StringBuilder sb = new StringBuilder();
                        sb.append(mainActivity.formatString("phx.report.status", ArchiveUtils2.statusMessage(mainActivity, listing.status)));
                        sb.append('\n');
                        sb.append(mainActivity.formatString("phx.list.counts", Integer.valueOf(listing.entryCount), Integer.valueOf(listing.safeEntryCount), Integer.valueOf(listing.blockedEntryCount)));
                        List<SafeEntry> entries = listing.entries;
                        if (entries.isEmpty()) {
                            sb.append("\n\n");
                            sb.append(mainActivity.getString("phx.list.empty"));
                        } else {
                            sb.append("\n\n");
                            // At most 200 entries are written; each line gets one of three marker
                            // characters, one for a directory, one for a selectable file and one
                            // for any other entry.
                            for (SafeEntry entry : CollectionUtils.take(entries, 200)) {
                                sb.append(entry.isDirectory ? "\uD83D\uDCC1" : entry.selectable ? "\u2022" : "\u26D4");
                                sb.append(' ');
                                sb.append(entry.name);
                                // Only files show a size, because directories carry no meaningful
                                // one.
                                if (!entry.isDirectory) {
                                    sb.append("  ");
                                    sb.append(ArchiveTasks2.formatSize(entry.sizeBytes));
                                }
                                String blockedReason = entry.blockedReason;
                                // A blocked reason, when present, follows a dash at the end of the
                                // line.
                                if (blockedReason != null) {
                                    sb.append("  \u2014 ");
                                    sb.append(blockedReason);
                                }
                                sb.append('\n');
                            }
                            // With 250 entries, 200 are listed and the "more" line reports the
                            // other 50.
                            if (entries.size() > 200) {
                                sb.append(mainActivity.formatString("phx.list.more", Integer.valueOf(entries.size() - 200)));
                            }
                        }
                        // Trimming removes the newline left after the last entry line.
                        String text = StringUtils.trim(sb.toString()).toString();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("phx.list.title")).setMessage(text).setPositiveButton(mainActivity.getString("button.ok"), null);
                        Utils.showStyledDialog(builder);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 7), 4);
                    } else {
                        mainActivity.reportError(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Integrity verification
                Object value = ((Result2) result).value;
                Throwable error = Result2.exceptionOrNull(value);
                MainActivity mainActivity = this.activity;
                String fileName = this.fileName;
                if (error == null) {
                    VerifyResult2 verifyResult = (VerifyResult2) value;
                    mainActivity.reportSuccess(mainActivity.getString("phx.verify.done"));
                    // Either the flag or the status is enough to go back to the password prompt,
                    // retrying with ArchiveTask kind 8, or kind 9 on the error path.
                    if (verifyResult.passwordRequired || verifyResult.status == VerifyStatus.PASSWORD_REQUIRED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 8), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        AlertDialog.Builder title = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("phx.verify.title"));
                        String messageKey;
                        // Messages are chosen by ordinal, so reordering the VerifyStatus constants
                        // would change which message each status shows.
                        switch (verifyResult.status.ordinal()) {
                            case 0:
                                messageKey = "phx.verify.passed";
                                break;
                            case 1:
                                messageKey = "phx.verify.failed";
                                break;
                            case 2:
                                messageKey = "phx.verify.password_required";
                                break;
                            case 3:
                                messageKey = "phx.verify.unsupported";
                                break;
                            case 4:
                                messageKey = "phx.verify.error";
                                break;
                            default:
                                // An ordinal above 4 goes to ArchiveErrors.throwArchiveRuntime
                                // instead of a message.
                                ArchiveErrors.throwArchiveRuntime();
                                return null;
                        }
                        AlertDialog.Builder builder = title.setMessage(mainActivity.formatString("phx.verify.result", mainActivity.getString(messageKey))).setPositiveButton(mainActivity.getString("button.ok"), null);
                        Utils.showStyledDialog(builder);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 9), 4);
                    } else {
                        mainActivity.reportError(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Full analysis: report plus listing
                Object value = ((Result2) result).value;
                Throwable error = Result2.exceptionOrNull(value);
                MainActivity mainActivity = this.activity;
                String fileName = this.fileName;
                if (error == null) {
                    Pair pair = (Pair) value;
                    ArchiveReport report = (ArchiveReport) pair.first;
                    SafeListingResult listing = (SafeListingResult) pair.second;
                    mainActivity.reportSuccess(mainActivity.getString("phx.analysis.done"));
                    // If either half of the analysis found encryption, the whole result is
                    // discarded and the prompt retries with ArchiveTask kind 2, or kind 3 on the
                    // error path.
                    if (report.status == ScanVerdict.ENCRYPTED || listing.status == ScanVerdict.ENCRYPTED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 2), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        List<PhxSafetyRisk> risks = report.risks;
                        List<SafeEntry> entries = listing.entries;
                        LinkedHashMap<String, String> map = report.technicalDetails;

                        String format = report.format;
                        // Only the exact string "UNKNOWN" counts as unknown, and only a known
                        // format gets the check mark on the container line.
                        boolean unknownFormat = Utils.equalsNullSafe(format, "UNKNOWN");

                        DetailList sections = ArchiveTasks2.newDetailList();
                        sections.add(new Badge(ArchiveUtils2.statusMessage(mainActivity, report.status), ArchiveUtils2.statusLevel(report.status), StringUtils.isNullOrEmpty(report.safetySummary) ? null : report.safetySummary));

                        String containerLine = mainActivity.formatString("phx.analysis.container", format).concat(!unknownFormat ? "  \u2713" : "");

                        sections.add(new RowGroup(mainActivity.getString("phx.analysis.s1"), IconType.SEARCH, ArchiveTasks2.singletonList(new Row(containerLine, null))));
                        DetailList integrityRows = ArchiveTasks2.newDetailList();

                        String integritySummary = report.integritySummary;
                        if (integritySummary != null) {
                            if (StringUtils.isNullOrEmpty(integritySummary)) {
                                integritySummary = null;
                            }
                            if (integritySummary != null) {
                                integrityRows.add(new Row(integritySummary, null));
                            }
                        }

                        // technicalDetails is a plain string map, so a missing entry count shows
                        // as "?" and a missing blocked count as "0".
                        String rawEntryCount = map.get("entryCount");
                        String entryCount = rawEntryCount;
                        if (rawEntryCount == null) {
                            entryCount = "?";
                        }

                        String rawBlockedCount = map.get("blockedEntryCount");
                        String blockedCount = rawBlockedCount;
                        if (rawBlockedCount == null) {
                            blockedCount = "0";
                        }

                        integrityRows.add(new Row(mainActivity.formatString("phx.analysis.entries", entryCount, blockedCount), null));

                        sections.add(new RowGroup(mainActivity.getString("phx.analysis.s2"), IconType.CHECK, ArchiveTasks2.finishLog(integrityRows)));

                        String rawCompressedSize = map.get("compressedSizeBytes");

                        Long parsedCompressed;
                        long compressedSize;
                        // A size that is missing or fails to parse becomes -1 for the compressed
                        // size and 0 for the unpacked size, and both are then passed to
                        // formatSize.
                        if (rawCompressedSize != null && (parsedCompressed = NumberParser.parseLong(rawCompressedSize)) != null) {
                            compressedSize = parsedCompressed;
                        } else {
                            compressedSize = -1L;
                        }

                        String compressedSizeText = ArchiveTasks2.formatSize(compressedSize);
                        String rawUnpackedSize = map.get("estimatedUnpackedSizeBytes");

                        Long parsedUnpacked;
                        long unpackedSize;
                        if (rawUnpackedSize != null && (parsedUnpacked = NumberParser.parseLong(rawUnpackedSize)) != null) {
                            unpackedSize = parsedUnpacked;
                        } else {
                            unpackedSize = 0L;
                        }

                        String unpackedSizeText = ArchiveTasks2.formatSize(unpackedSize);
                        Row sizesRow = new Row(mainActivity.formatString("phx.analysis.sizes", compressedSizeText, unpackedSizeText), null);

                        String rawDepth = map.get("nestedDepth");
                        // With no depth recorded, the depth row shows "0".
                        String depth = "0";
                        if (rawDepth != null) {
                            depth = rawDepth;
                        }

                        sections.add(new RowGroup(mainActivity.getString("phx.analysis.s3"), IconType.INFO, CollectionUtils2.listOf(sizesRow, new Row(mainActivity.formatString("phx.analysis.depth", depth), null))));
                        ScanVerdict status = report.status;
                        sections.add(new RowGroup(mainActivity.getString("phx.analysis.s4"), IconType.LOCK, ArchiveTasks2.singletonList(new Row(mainActivity.formatString("phx.analysis.status", ArchiveUtils2.statusMessage(mainActivity, status)), null))));

                        if (!risks.isEmpty()) {
                            String risksTitle = mainActivity.formatString("phx.analysis.risks", Integer.valueOf(risks.size()));
                            // The title uses the full risk count but only the first 6 messages
                            // become bullets; with 9 risks the title says 9 and 6 bullets are
                            // shown.
                            Iterable firstRisks = CollectionUtils.take(risks, 6);
                            // The list is sized from the taken risks so it does not need to grow
                            // while being filled.
                            ArrayList riskLines = new ArrayList<>(CollectionUtils3.sizeOrDefault(firstRisks));
                            for (PhxSafetyRisk risk : (Iterable<PhxSafetyRisk>) firstRisks) {
                                riskLines.add(risk.message);
                            }
                            sections.add(new Bullets(risksTitle, IconType.ERROR, riskLines, StatusLevel.WARN));
                        }

                        String entriesTitle = mainActivity.getString("phx.analysis.s5");
                        DetailList entryRows = ArchiveTasks2.newDetailList();
                        String countsLine = mainActivity.formatString("phx.list.counts", Integer.valueOf(listing.entryCount), Integer.valueOf(listing.safeEntryCount), Integer.valueOf(listing.blockedEntryCount));

                        entryRows.add(new Row(countsLine, null));
                        // Up to 15 entries are shown, with no size for directories or for negative
                        // sizes, which the listing uses when a size is unknown.
                        for (SafeEntry entry : CollectionUtils.take(entries, 15)) {
                            Row entryRow = new Row(entry.name, (entry.isDirectory || entry.sizeBytes < 0) ? null : ArchiveTasks2.formatSize(entry.sizeBytes));
                            entryRows.add(entryRow);
                        }

                        // With 40 entries, 15 rows are shown and the "more" row reports 25.
                        if (entries.size() > 15) {
                            String moreLine = mainActivity.formatString("phx.list.more", Integer.valueOf(entries.size() - 15));
                            entryRows.add(new Row(moreLine, null));
                        }

                        sections.add(new RowGroup(entriesTitle, IconType.DOCUMENT, ArchiveTasks2.finishLog(entryRows)));

                        DetailList details = ArchiveTasks2.finishLog(sections);
                        AlertDialog.Builder title = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("phx.analysis.title"));
                        // As in the report dialog, title and positiveButton are one builder, so
                        // the neutral copy button set next is part of the dialog that gets shown.
                        AlertDialog.Builder positiveButton = title.setView(ArchivePreviewUi.buildDetailView(mainActivity, details)).setPositiveButton(mainActivity.getString("button.ok"), null);
                        String copyLabel = mainActivity.getString("phx.report.copy");
                        positiveButton.setNeutralButton(copyLabel, new ReportCopyListener(mainActivity, report, 1));
                        Utils.showStyledDialog(title);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        MainActivity.showPasswordPrompt(mainActivity, fileName, wrong ? mainActivity.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity, this.uri, fileName, 3), 4);
                    } else {
                        mainActivity.reportError(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
