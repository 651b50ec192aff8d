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

/**
 * Handles the outcome of one of five archive jobs, chosen by kind: 0 preview, 1 safety report, 2
 * entry listing, 3 integrity verification, any other value full analysis. Every branch either
 * closes the credentials or hands them on, and always returns Unit.INSTANCE.
 */
public final class ResultHandler implements Transformer2 {
    public final int kind;
    public final MainActivity activity;
    public final ArchiveCredentials credentials;
    public final String fileName;
    public final Uri uri;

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
                Object obj = ((Result2) result).value;
                Throwable error = Result2.exceptionOrNull(obj);
                MainActivity mainActivity = this.activity;
                String str = this.fileName;
                Uri uri = this.uri;
                if (error == null) {
                    SafeListingResult listing = (SafeListingResult) obj;
                    mainActivity.reportSuccess(mainActivity.getString("archive.preview.title"));
                    if (listing.status == ScanVerdict.ENCRYPTED) {
                        // Read before closing. If a password was already supplied and the archive
                        // still reports encrypted, the new prompt carries the wrong-password
                        // message; otherwise it carries none.
                        wrong = this.credentials.hasPassword();
                        // Closing is best effort, so a failure here cannot stop the password
                        // prompt from appearing.
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        // The encrypted-status path retries with variant 1, while the failure path
                        // below retries with variant 0.
                        mainActivity.promptArchivePassword(str, wrong ? mainActivity.getString("archive.password.wrong") : null, new OpenUriSupplier(mainActivity, uri, 1), new ArchiveTask(mainActivity, uri, str, 1));
                    } else {
                        // Only the first 300 entries are shown. Entries beyond that can be neither
                        // seen nor picked in this dialog.
                        List<SafeEntry> firstListPreview = CollectionUtils.take(listing.entries, 300);
                        if (firstListPreview.isEmpty()) {
                            // Credentials are closed here only because nothing can be picked. In
                            // the other branch they stay open for the dialog.
                            ArchiveUtils2.closeQuietly(this.credentials);
                            AlertDialog create = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("archive.preview.title")).setMessage(mainActivity.getString("phx.list.empty")).setPositiveButton(mainActivity.getString("button.ok"), null).create();
                            create.setOnDismissListener(new UriDismissListener(mainActivity, uri, 1));
                            Utils.styleDialog(create);
                        } else {
                            // Ownership of the credentials moves into this holder, which both the
                            // click listener and the dismiss handler receive. Nothing in this
                            // method closes them on that path.
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.value = this.credentials;
                            // Only files that may be extracted can be picked
                            ArrayList arrayList3 = new ArrayList();
                            // Built from the capped preview only, so the pickable set is never
                            // larger than 300.
                            for (SafeEntry entry : firstListPreview) {
                                if (!entry.isDirectory && entry.selectable) {
                                    arrayList3.add(entry);
                                }
                            }
                            ListView listView = new ListView(mainActivity);
                            listView.setDivider(null);
                            listView.setDividerHeight(0);
                            // The adapter receives every previewed entry, including directories
                            // and blocked ones. The click listener gets this same list, so click
                            // positions line up with it and not with the pickable list.
                            listView.setAdapter(new EntryAdapter(firstListPreview, mainActivity, 2));
                            LinearLayout linearLayout = new LinearLayout(mainActivity);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setPadding(mainActivity.dpToPx(8), mainActivity.dpToPx(6), mainActivity.dpToPx(8), 0);
                            // Width -1 is MATCH_PARENT. The fixed 390dp height keeps a long
                            // preview from stretching the dialog.
                            linearLayout.addView(listView, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(390)));
                            AlertDialog create2 = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString("archive.preview.title") + ": " + str).setView(linearLayout).setPositiveButton(mainActivity.getString("button.close"), null).create();
                            listView.setOnItemClickListener(new ListItemClickListener(firstListPreview, mainActivity, arrayList3, valueHolder, str, uri));
                            create2.setOnDismissListener(new DismissHandler(valueHolder, mainActivity, uri));
                            Utils.styleDialog(create2);
                        }
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    // A password failure leads back to the prompt. Any other error is reported,
                    // logged, and triggers a reload of this uri if it is current.
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        mainActivity.reportError(mainActivity.getString("archive.password.required"));
                        mainActivity.promptArchivePassword(str, wrong ? mainActivity.getString("archive.password.wrong") : null, new OpenUriSupplier(mainActivity, uri, 0), new ArchiveTask(mainActivity, uri, str, 0));
                    } else {
                        mainActivity.reportError(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                        mainActivity.addLog(mainActivity.formatString("status.error", mainActivity.describeError(error)));
                        mainActivity.reloadIfCurrent(uri);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Safety report
                Object obj2 = ((Result2) result).value;
                Throwable error2 = Result2.exceptionOrNull(obj2);
                MainActivity mainActivity2 = this.activity;
                String str2 = this.fileName;
                if (error2 == null) {
                    ArchiveReport report = (ArchiveReport) obj2;
                    mainActivity2.reportSuccess(mainActivity2.getString("phx.report.done"));
                    if (report.status == ScanVerdict.ENCRYPTED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        // Unlike the preview, no uri supplier is passed. A retry uses variant 4
                        // after an encrypted status and variant 5 after a password failure.
                        MainActivity.showPasswordPrompt(mainActivity2, str2, wrong ? mainActivity2.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity2, this.uri, str2, 4), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        ArrayList recommendations = report.recommendations;
                        List<PhxSafetyRisk> list = report.risks;

                        DetailList detailList = ArchiveTasks2.newDetailList();
                        // An empty summary is passed as null, the same as a missing one.
                        detailList.add(new Badge(ArchiveUtils2.statusMessage(mainActivity2, report.status), ArchiveUtils2.statusLevel(report.status), StringUtils.isNullOrEmpty(report.safetySummary) ? null : report.safetySummary));

                        DetailList detailList2 = ArchiveTasks2.newDetailList();

                        // The integrity row is added only for a non-empty summary.
                        String str5 = report.integritySummary;
                        if (str5 != null) {
                            if (StringUtils.isNullOrEmpty(str5)) {
                                str5 = null;
                            }
                            if (str5 != null) {
                                detailList2.add(new Row(mainActivity2.formatString("phx.report.integrity", str5), null));
                            }
                        }

                        if (!list.isEmpty()) {
                            detailList2.add(new Row(mainActivity2.formatString("phx.report.risks", Integer.valueOf(list.size())), null));
                        }
                        DetailList finishLog = ArchiveTasks2.finishLog(detailList2);

                        // The integrity and risk section appears only when it has rows. For
                        // example, no integrity summary and no risks leaves it out.
                        if (!finishLog.isEmpty()) {
                            detailList.add(new RowGroup(mainActivity2.getString("phx.analysis.s2"), IconType.CHECK, finishLog));
                        }

                        if (!recommendations.isEmpty()) {
                            detailList.add(new Bullets(mainActivity2.getString("phx.report.recommendations"), IconType.INFO, recommendations, StatusLevel.INFO));
                        }

                        DetailList finishLog2 = ArchiveTasks2.finishLog(detailList);

                        // AlertDialog.Builder setters return the same builder. The buttons added
                        // through positiveButton therefore end up on the dialog shown from title.
                        AlertDialog.Builder title = new AlertDialog.Builder(mainActivity2).setTitle(mainActivity2.getString("phx.report.title"));

                        AlertDialog.Builder positiveButton = title.setView(ArchivePreviewUi.buildDetailView(mainActivity2, finishLog2)).setPositiveButton(mainActivity2.getString("button.ok"), null);
                        String string2 = mainActivity2.getString("phx.report.copy");
                        positiveButton.setNeutralButton(string2, new ReportCopyListener(mainActivity2, report, 0));
                        Utils.showStyledDialog(title);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error2)) {
                        MainActivity.showPasswordPrompt(mainActivity2, str2, wrong ? mainActivity2.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity2, this.uri, str2, 5), 4);
                    } else {
                        mainActivity2.reportError(mainActivity2.formatString("status.error", mainActivity2.describeError(error2)));
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Entry listing
                Object obj3 = ((Result2) result).value;
                Throwable error3 = Result2.exceptionOrNull(obj3);
                MainActivity mainActivity3 = this.activity;
                String str3 = this.fileName;
                if (error3 == null) {
                    SafeListingResult listing2 = (SafeListingResult) obj3;
                    mainActivity3.reportSuccess(mainActivity3.getString("phx.list.done"));
                    if (listing2.status == ScanVerdict.ENCRYPTED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        // Listing retries use variant 6 after an encrypted status and variant 7
                        // after a password failure.
                        MainActivity.showPasswordPrompt(mainActivity3, str3, wrong ? mainActivity3.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity3, this.uri, str3, 6), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        StringBuilder sb = new StringBuilder();
                        sb.append(mainActivity3.formatString("phx.report.status", ArchiveUtils2.statusMessage(mainActivity3, listing2.status)));
                        sb.append('\n');
                        sb.append(mainActivity3.formatString("phx.list.counts", Integer.valueOf(listing2.entryCount), Integer.valueOf(listing2.safeEntryCount), Integer.valueOf(listing2.blockedEntryCount)));
                        List<SafeEntry> list2 = listing2.entries;
                        if (list2.isEmpty()) {
                            sb.append("\n\n");
                            sb.append(mainActivity3.getString("phx.list.empty"));
                        } else {
                            sb.append("\n\n");
                            // The text listing is capped at 200 entries, and a trailing line
                            // counts the rest. For example, 230 entries print 200 lines plus "30
                            // more".
                            for (SafeEntry entry : CollectionUtils.take(list2, 200)) {
                                // Each line starts with one marker for directories, another for
                                // selectable files and a third for everything else.
                                sb.append(entry.isDirectory ? "\uD83D\uDCC1" : entry.selectable ? "\u2022" : "\u26D4");
                                sb.append(' ');
                                sb.append(entry.name);
                                // Only files get a size. A blocked reason, when present, is
                                // appended to any entry.
                                if (!entry.isDirectory) {
                                    sb.append("  ");
                                    sb.append(ArchiveTasks2.formatSize(entry.sizeBytes));
                                }
                                String str4 = entry.blockedReason;
                                if (str4 != null) {
                                    sb.append("  \u2014 ");
                                    sb.append(str4);
                                }
                                sb.append('\n');
                            }
                            if (list2.size() > 200) {
                                sb.append(mainActivity3.formatString("phx.list.more", Integer.valueOf(list2.size() - 200)));
                            }
                        }
                        // Trimming drops the newline left after the last entry line.
                        String obj4 = StringUtils.trim(sb.toString()).toString();
                        AlertDialog.Builder positiveButton2 = new AlertDialog.Builder(mainActivity3).setTitle(mainActivity3.getString("phx.list.title")).setMessage(obj4).setPositiveButton(mainActivity3.getString("button.ok"), null);
                        Utils.showStyledDialog(positiveButton2);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error3)) {
                        MainActivity.showPasswordPrompt(mainActivity3, str3, wrong ? mainActivity3.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity3, this.uri, str3, 7), 4);
                    } else {
                        mainActivity3.reportError(mainActivity3.formatString("status.error", mainActivity3.describeError(error3)));
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Integrity verification
                Object obj5 = ((Result2) result).value;
                Throwable error4 = Result2.exceptionOrNull(obj5);
                MainActivity mainActivity4 = this.activity;
                String str5 = this.fileName;
                if (error4 == null) {
                    VerifyResult2 finalObj = (VerifyResult2) obj5;
                    mainActivity4.reportSuccess(mainActivity4.getString("phx.verify.done"));
                    // Either the flag or the status alone is enough to ask for a password.
                    if (finalObj.passwordRequired || finalObj.status == VerifyStatus.PASSWORD_REQUIRED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        // Verification retries use variant 8 after this path and variant 9 after a
                        // password failure.
                        MainActivity.showPasswordPrompt(mainActivity4, str5, wrong ? mainActivity4.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity4, this.uri, str5, 8), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        AlertDialog.Builder title2 = new AlertDialog.Builder(mainActivity4).setTitle(mainActivity4.getString("phx.verify.title"));
                        String string3;
                        // Messages are chosen by ordinal, so this mapping depends on the
                        // declaration order of VerifyStatus. Reordering or inserting constants
                        // changes which message appears.
                        switch (finalObj.status.ordinal()) {
                            case 0:
                                string3 = "phx.verify.passed";
                                break;
                            case 1:
                                string3 = "phx.verify.failed";
                                break;
                            case 2:
                                string3 = "phx.verify.password_required";
                                break;
                            case 3:
                                string3 = "phx.verify.unsupported";
                                break;
                            case 4:
                                string3 = "phx.verify.error";
                                break;
                            default:
                                ArchiveErrors.throwArchiveRuntime();
                                return null;
                        }
                        AlertDialog.Builder positiveButton3 = title2.setMessage(mainActivity4.formatString("phx.verify.result", mainActivity4.getString(string3))).setPositiveButton(mainActivity4.getString("button.ok"), null);
                        Utils.showStyledDialog(positiveButton3);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error4)) {
                        MainActivity.showPasswordPrompt(mainActivity4, str5, wrong ? mainActivity4.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity4, this.uri, str5, 9), 4);
                    } else {
                        mainActivity4.reportError(mainActivity4.formatString("status.error", mainActivity4.describeError(error4)));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Full analysis: report plus listing
                Object obj6 = ((Result2) result).value;
                Throwable error5 = Result2.exceptionOrNull(obj6);
                MainActivity mainActivity5 = this.activity;
                String str6 = this.fileName;
                if (error5 == null) {
                    Pair pair = (Pair) obj6;
                    ArchiveReport report2 = (ArchiveReport) pair.first;
                    SafeListingResult listing3 = (SafeListingResult) pair.second;
                    mainActivity5.reportSuccess(mainActivity5.getString("phx.analysis.done"));
                    // Both halves must be readable. Encryption reported by either the report or
                    // the listing sends the user to the password prompt, retrying with variant 2,
                    // or variant 3 after a failure.
                    if (report2.status == ScanVerdict.ENCRYPTED || listing3.status == ScanVerdict.ENCRYPTED) {
                        wrong = this.credentials.hasPassword();
                        try {
                            this.credentials.close();
                        } catch (Throwable ignored) {
                        }
                        MainActivity.showPasswordPrompt(mainActivity5, str6, wrong ? mainActivity5.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity5, this.uri, str6, 2), 4);
                    } else {
                        ArchiveUtils2.closeQuietly(this.credentials);
                        List<PhxSafetyRisk> list3 = report2.risks;
                        List<SafeEntry> entries = listing3.entries;
                        LinkedHashMap<String, String> map = report2.technicalDetails;

                        String format = report2.format;
                        // A format of exactly "UNKNOWN" is shown without the check mark.
                        boolean unknownFormat = Utils.equalsNullSafe(format, "UNKNOWN");

                        DetailList sections = ArchiveTasks2.newDetailList();
                        sections.add(new Badge(ArchiveUtils2.statusMessage(mainActivity5, report2.status), ArchiveUtils2.statusLevel(report2.status), StringUtils.isNullOrEmpty(report2.safetySummary) ? null : report2.safetySummary));

                        String s = mainActivity5.formatString("phx.analysis.container", format).concat(!unknownFormat ? "  \u2713" : "");

                        sections.add(new RowGroup(mainActivity5.getString("phx.analysis.s1"), IconType.SEARCH, ArchiveTasks2.singletonList(new Row(s, null))));
                        DetailList detailList2 = ArchiveTasks2.newDetailList();

                        String s2 = report2.integritySummary;
                        if (s2 != null) {
                            if (StringUtils.isNullOrEmpty(s2)) {
                                s2 = null;
                            }
                            if (s2 != null) {
                                detailList2.add(new Row(s2, null));
                            }
                        }

                        // The technical details are strings keyed by name. A missing entry count
                        // shows "?", and a missing blocked count shows "0".
                        String s3 = map.get("entryCount");
                        String str7 = s3;
                        if (s3 == null) {
                            str7 = "?";
                        }

                        String str8 = map.get("blockedEntryCount");
                        String str9 = str8;
                        if (str8 == null) {
                            str9 = "0";
                        }

                        detailList2.add(new Row(mainActivity5.formatString("phx.analysis.entries", str7, str9), null));

                        sections.add(new RowGroup(mainActivity5.getString("phx.analysis.s2"), IconType.CHECK, ArchiveTasks2.finishLog(detailList2)));

                        // The two sizes use different fallbacks. A missing or unparsable
                        // compressed size becomes -1, while the estimated unpacked size becomes 0.
                        String str10 = map.get("compressedSizeBytes");

                        Long parsed;
                        long n;
                        if (str10 != null && (parsed = NumberParser.parseLong(str10)) != null) {
                            n = parsed;
                        } else {
                            n = -1L;
                        }

                        String s4 = ArchiveTasks2.formatSize(n);
                        String s5 = map.get("estimatedUnpackedSizeBytes");

                        Long parsed3;
                        long n3;
                        if (s5 != null && (parsed3 = NumberParser.parseLong(s5)) != null) {
                            n3 = parsed3;
                        } else {
                            n3 = 0L;
                        }

                        String s6 = ArchiveTasks2.formatSize(n3);
                        Row row = new Row(mainActivity5.formatString("phx.analysis.sizes", s4, s6), null);

                        // Depth is shown as stored, without parsing, and defaults to "0".
                        String str12 = map.get("nestedDepth");
                        String str13 = "0";
                        if (str12 != null) {
                            str13 = str12;
                        }

                        sections.add(new RowGroup(mainActivity5.getString("phx.analysis.s3"), IconType.INFO, CollectionUtils2.listOf(row, new Row(mainActivity5.formatString("phx.analysis.depth", str13), null))));
                        ScanVerdict status = report2.status;
                        sections.add(new RowGroup(mainActivity5.getString("phx.analysis.s4"), IconType.LOCK, ArchiveTasks2.singletonList(new Row(mainActivity5.formatString("phx.analysis.status", ArchiveUtils2.statusMessage(mainActivity5, status)), null))));

                        if (!list3.isEmpty()) {
                            String risksTitle = mainActivity5.formatString("phx.analysis.risks", Integer.valueOf(list3.size()));
                            // The title carries the full risk count, but only the first 6
                            // descriptions are listed. For example, 9 risks show "9" with six
                            // bullets.
                            Iterable firstRisks = CollectionUtils.take(list3, 6);
                            ArrayList riskLines = new ArrayList<>(CollectionUtils3.sizeOrDefault(firstRisks));
                            for (PhxSafetyRisk risk : (Iterable<PhxSafetyRisk>) firstRisks) {
                                riskLines.add(risk.message);
                            }
                            sections.add(new Bullets(risksTitle, IconType.ERROR, riskLines, StatusLevel.WARN));
                        }

                        String string5 = mainActivity5.getString("phx.analysis.s5");
                        DetailList detailList3 = ArchiveTasks2.newDetailList();
                        String format2 = mainActivity5.formatString("phx.list.counts", Integer.valueOf(listing3.entryCount), Integer.valueOf(listing3.safeEntryCount), Integer.valueOf(listing3.blockedEntryCount));

                        detailList3.add(new Row(format2, null));
                        // At most 15 entries are listed here. A size is shown only for files whose
                        // size is not negative.
                        for (SafeEntry entry : CollectionUtils.take(entries, 15)) {
                            Row row2 = new Row(entry.name, (entry.isDirectory || entry.sizeBytes < 0) ? null : ArchiveTasks2.formatSize(entry.sizeBytes));
                            detailList3.add(row2);
                        }

                        // For example, 40 entries list 15 rows plus "25 more".
                        if (entries.size() > 15) {
                            String format3 = mainActivity5.formatString("phx.list.more", Integer.valueOf(entries.size() - 15));
                            detailList3.add(new Row(format3, null));
                        }

                        sections.add(new RowGroup(string5, IconType.DOCUMENT, ArchiveTasks2.finishLog(detailList3)));

                        DetailList detailList = ArchiveTasks2.finishLog(sections);
                        AlertDialog.Builder setTitle = new AlertDialog.Builder(mainActivity5).setTitle(mainActivity5.getString("phx.analysis.title"));
                        AlertDialog.Builder positiveButton4 = setTitle.setView(ArchivePreviewUi.buildDetailView(mainActivity5, detailList)).setPositiveButton(mainActivity5.getString("button.ok"), null);
                        String string6 = mainActivity5.getString("phx.report.copy");
                        // The copy action uses variant 1 here, while the plain safety report uses
                        // variant 0.
                        positiveButton4.setNeutralButton(string6, new ReportCopyListener(mainActivity5, report2, 1));
                        Utils.showStyledDialog(setTitle);
                    }
                } else {
                    wrong = this.credentials.hasPassword();
                    try {
                        this.credentials.close();
                    } catch (Throwable ignored) {
                    }
                    if (ArchiveUtils2.isPasswordFailure(error5)) {
                        MainActivity.showPasswordPrompt(mainActivity5, str6, wrong ? mainActivity5.getString("archive.password.wrong") : null, null, new ArchiveTask(mainActivity5, this.uri, str6, 3), 4);
                    } else {
                        mainActivity5.reportError(mainActivity5.formatString("status.error", mainActivity5.describeError(error5)));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
