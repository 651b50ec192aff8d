/*
 * Runs one of three archive jobs for a stored uri and display name, taking the password as the
 * transform argument and choosing the job by kind. Each job gets its source from the engine's
 * reader. Kind 0 returns a SafeListingResult and kind 1 returns an ArchiveReport. Both build an
 * ArchiveTester from the verifier's context, settings and default format handlers, then test the
 * stream once. Failures inside the test step become ERROR results rather than exceptions. Kind 1
 * also calls verifyEntry on the same source, and every other kind calls only verifyEntry and
 * returns its result unchanged.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class ArchiveScanTask implements Transformer2 {
    public final int kind;
    /**
     * The engine's reader supplies both the source opener and the verifier (its cache field) used
     * by every kind.
     */
    public final PreviewController engine;
    public final Uri uri;
    public final String displayName;

    public ArchiveScanTask(PreviewController engine, Uri uri, String displayName, int kind) {
        this.kind = kind;
        this.engine = engine;
        this.uri = uri;
        this.displayName = displayName;
    }

    @Override
    public final Object transform(Object obj) {
        // Kind 0 builds a SafeListingResult, kind 1 builds an ArchiveReport, and any other kind
        // runs only verifyEntry.
        switch (kind) {
            case 0: {
                // The argument must be a char[] password, otherwise the cast throws
                // ClassCastException before any work starts.
                char[] password = (char[]) obj;
                MediaSourceFactory mediaSourceReader = this.engine.reader;
                Uri uri = this.uri;
                String displayName = this.displayName;
                ArchiveVerifier2 archiveVerifier = mediaSourceReader.cache;

                // openSource sits outside the try, so an exception from it reaches the caller
                // instead of becoming an ERROR listing.
                ArchiveSource2 source = mediaSourceReader.openSource(uri, displayName);
                EmptyLists noEntries = EmptyLists.INSTANCE;

                SafeListingResult listing;
                try {
                    FileRequestClient mobileFileSystem = archiveVerifier.context;

                    ArchivePolicy mobilePolicy = archiveVerifier.settings;

                    Set supportedFormats = ArchiveFormats.supportedFormats;
                    List handlers =
                            ArchiveFormats.createDefaultHandlers(archiveVerifier.bufferPool);

                    ArchiveTester archiveTestEngine = new ArchiveTester(mobileFileSystem, mobilePolicy, handlers);

                    // Tests the whole stream once with the given password; everything below works
                    // from this single ArchiveResult.
                    ArchiveResult testResult = ArchiveTester.testFromStream$default(archiveTestEngine, source, password, null,
                            new ComparatorFactory(7), null, true, 20);
                    ArchiveFormat2 format = testResult.format;
                    List decisions = testResult.entries;
                    String safeToOpenMessage;
                    int entryCount;
                    int blockedCount;
                    ScanVerdict status = ArchiveVerifier2.classify(testResult);
                    // The listing counts as openable only when the tester marked the result safe
                    // and the verdict is not UNSUPPORTED, ENCRYPTED or ERROR. For example,
                    // safe=true with SUSPICIOUS lists entries, but safe=true with ENCRYPTED takes
                    // the refusal branch.
                    if ((!testResult.safe || status == ScanVerdict.UNSUPPORTED || status == ScanVerdict.ENCRYPTED || status == ScanVerdict.ERROR ? 0 : 1) != 0) {
                        // Presizes the list from the decision count so each converted SafeEntry is
                        // appended without regrowth.
                        int capacity = CollectionUtils3.sizeOrDefault(decisions);
                        ArrayList<SafeEntry> safetyResults = new ArrayList<>(capacity);
                        for (Object entry : decisions) {
                            safetyResults.add(ArchiveVerifier2.toFileEntry((ArchiveEntry) entry));
                        }
                        String sourceName = source.displayName;
                        String formatName = format.name();
                        entryCount = safetyResults.size();
                        int selectableCount = 0;
                        for (SafeEntry entry : safetyResults) {
                            // The ++count < 0 test catches int wraparound past Integer.MAX_VALUE
                            // and raises a count overflow instead of reporting a negative count.
                            if (entry.selectable && ++selectableCount < 0) {
                                CollectionUtils2.throwCountOverflow();
                                throw null;
                            }
                        }
                        blockedCount = 0;
                        for (SafeEntry entry : safetyResults) {
                            // Only unselectable entries that also carry a blockedReason are
                            // counted, so an unselectable entry without a reason is in neither
                            // count, and selectable plus blocked can be less than entryCount.
                            if (!entry.selectable && entry.blockedReason != null && ++blockedCount < 0) {
                                CollectionUtils2.throwCountOverflow();
                                throw null;
                            }
                        }
                        listing = new SafeListingResult(sourceName, formatName, status, true, entryCount, selectableCount, blockedCount, safetyResults, null);
                    } else {
                        String sourceName = source.displayName;
                        String formatName = format.name();
                        // Even when refused, entryCount reports every decision and blockedCount
                        // every entry flagged blocked, while the listing carries no entries and
                        // zero selectable.
                        entryCount = decisions.size();
                        blockedCount = 0;
                        for (Object entry : decisions) {
                            if (((ArchiveEntry) entry).blocked && ++blockedCount < 0) {
                                CollectionUtils2.throwCountOverflow();
                                throw null;
                            }
                        }
                        // Relies on ScanVerdict order: 2 blocked, 3 encrypted, 4 unsupported.
                        // ERROR, and SAFE or SUSPICIOUS with safeToOpen false, get the generic
                        // message. Reordering the enum changes these texts.
                        switch (status.ordinal()) {
                            case 2:
                                safeToOpenMessage = "The archive was blocked by a safety check and cannot be opened.";
                                break;
                            case 3:
                                safeToOpenMessage = "The archive is encrypted; a correct password is required.";
                                break;
                            case 4:
                                safeToOpenMessage = "This archive format is not supported for safe handling.";
                                break;
                            default:
                                safeToOpenMessage = "The archive is not safe to open.";
                                break;
                        }
                        listing = new SafeListingResult(sourceName, formatName, status, false, entryCount, 0, blockedCount, noEntries, safeToOpenMessage);
                    }
                } catch (Throwable th) {
                    String sourceName = source.displayName;
                    listing = new SafeListingResult(sourceName, "UNKNOWN", ScanVerdict.ERROR, false, 0, 0, 0, noEntries, ArchiveVerifier2.toErrorInfo(th).userMessage);
                }
                return listing;
            }
            case 1: {
                char[] password = (char[]) obj;
                MediaSourceFactory mediaSourceReader = this.engine.reader;

                Uri uri = this.uri;
                String displayName = this.displayName;
                ArchiveVerifier2 archiveVerifier = mediaSourceReader.cache;
                ArchiveSource2 source = mediaSourceReader.openSource(uri, displayName);
                Transformer2 messages = archiveVerifier.messages;
                // The name is read before the try so that error reports still name the source.
                String scannedName = source.displayName;

                SafetyScanResult scanResult;
                try {
                    // marks Cancelled as a possible exception of this block
                    if (false) {
                        throw (ArchiveError.Cancelled) null;
                    }
                    FileRequestClient mobileFileSystem = archiveVerifier.context;
                    ArchivePolicy mobilePolicy = archiveVerifier.settings;

                    Set supportedFormats = ArchiveFormats.supportedFormats;
                    List handlers = ArchiveFormats.createDefaultHandlers(archiveVerifier.bufferPool);
                    ArchiveTester archiveTestEngine = new ArchiveTester(mobileFileSystem, mobilePolicy, handlers);

                    ArchiveResult result = ArchiveTester.testFromStream$default(archiveTestEngine, source, password, null, new ComparatorFactory(7), null, true, 20);
                    scanResult = ArchiveVerifier2.summarize(scannedName, result);
                } catch (ArchiveError.Cancelled cancelled) {
                    // Cancellation is reported through errorReport exactly like every other
                    // failure, so the caller always gets a SafetyScanResult from this block.
                    scanResult = ArchiveVerifier2.errorReport(scannedName, ArchiveVerifier2.toErrorInfo(cancelled));
                } catch (Throwable th) {
                    scanResult = ArchiveVerifier2.errorReport(scannedName, ArchiveVerifier2.toErrorInfo(th));
                }
                List risks = scanResult.risks;
                ScanVerdict status = scanResult.status;
                // Verification runs after the scan, outside the try, with the same source and
                // password; its exceptions propagate, and a null result is allowed and handled
                // below.
                VerifyResult2 verifyResult = archiveVerifier.verifyEntry(source, password);
                // The eight base metadata entries go into a LinkedHashMap, so iteration follows
                // this order, with verifyStatus added last only when verification returned a
                // result.
                Pair[] pairs = new Pair[8];
                // This engine version text matches the one SafetyScanResult.toString prints.
                pairs[0] = new Pair("engineVersion", "phx-mobile-facade/0.1");
                pairs[1] = new Pair("schemaVersion", String.valueOf(1));
                pairs[2] = new Pair("format", scanResult.format);
                pairs[3] = new Pair("entryCount", String.valueOf(scanResult.entryCount));
                pairs[4] = new Pair("blockedEntryCount", String.valueOf(scanResult.blockedEntryCount));
                pairs[5] = new Pair("compressedSizeBytes", String.valueOf(scanResult.compressedSizeBytes));
                pairs[6] = new Pair("estimatedUnpackedSizeBytes", String.valueOf(scanResult.estimatedUnpackedSizeBytes));
                pairs[7] = new Pair("nestedDepth", String.valueOf(scanResult.nestedDepth));
                int capacity = MapUtils.mapCapacity(8);

                LinkedHashMap metadata = new LinkedHashMap(capacity);
                for (Pair pair : pairs) {
                    metadata.put(pair.first, pair.second);
                }
                if (verifyResult != null) {
                    metadata.put("verifyStatus", verifyResult.status.name());
                }

                // Every report gets a fresh random id and the current time, rendered by
                // Instant.toString as ISO-8601 UTC, so two reports of the same archive never share
                // an id.
                UUID uuid = UUID.randomUUID();

                String id = uuid.toString();
                Instant generatedAt = Instant.now();

                String generatedAtIso = generatedAt.toString();
                String sourceName = source.displayName;
                String format = scanResult.format;

                String safetySummary;
                // Ordinals follow ScanVerdict order: safe, suspicious, blocked, encrypted,
                // unsupported, error. The return null is reached only if the assertion helper
                // returns.
                switch (status.ordinal()) {
                    case 0:
                        safetySummary = (String) messages.transform("phx.engine.safety.safe");
                        break;
                    case 1:
                        // The suspicious template is formatted in Locale.US with the risk count as
                        // its only argument, so two risks yield the template filled with 2.
                        safetySummary = String.format(Locale.US, (String) messages.transform("phx.engine.safety.suspicious"), Arrays.copyOf(new Object[]{Integer.valueOf(risks.size())}, 1));
                        break;
                    case 2:
                        safetySummary = (String) messages.transform("phx.engine.safety.blocked");
                        break;
                    case 3:
                        safetySummary = (String) messages.transform("phx.engine.safety.encrypted");
                        break;
                    case 4:
                        safetySummary = (String) messages.transform("phx.engine.safety.unsupported");
                        break;
                    case 5:
                        safetySummary = (String) messages.transform("phx.engine.safety.error");
                        break;
                    default:
                        ArchiveErrors.throwArchiveRuntime();
                        return null;
                }

                String integritySummary;
                if (verifyResult != null) {
                    // Relies on VerifyStatus declaration order matching passed, failed,
                    // password_required, unsupported, error. Reordering that enum swaps these
                    // texts.
                    switch (verifyResult.status.ordinal()) {
                        case 0:
                            integritySummary = (String) messages.transform("phx.engine.integrity.passed");
                            break;
                        case 1:
                            integritySummary = (String) messages.transform("phx.engine.integrity.failed");
                            break;
                        case 2:
                            integritySummary = (String) messages.transform("phx.engine.integrity.password_required");
                            break;
                        case 3:
                            integritySummary = (String) messages.transform("phx.engine.integrity.unsupported");
                            break;
                        case 4:
                            integritySummary = (String) messages.transform("phx.engine.integrity.error");
                            break;
                        default:
                            ArchiveErrors.throwArchiveRuntime();
                            return null;
                    }
                } else {
                    // Without a verification result the report carries no integrity summary at
                    // all.
                    integritySummary = null;
                }

                // Each verdict adds exactly one recommendation, and a FAILED verification adds a
                // second. For example, SAFE with failed integrity yields the safe advice followed
                // by the integrity-failed advice.
                ArrayList recommendations = new ArrayList();
                switch (status.ordinal()) {
                    case 0:
                        recommendations.add(messages.transform("phx.engine.reco.safe"));
                        break;
                    case 1:
                        recommendations.add(messages.transform("phx.engine.reco.suspicious"));
                        break;
                    case 2:
                        recommendations.add(messages.transform("phx.engine.reco.blocked"));
                        break;
                    case 3:
                        recommendations.add(messages.transform("phx.engine.reco.encrypted"));
                        break;
                    case 4:
                        recommendations.add(messages.transform("phx.engine.reco.unsupported"));
                        break;
                    case 5:
                        recommendations.add(messages.transform("phx.engine.reco.error"));
                        break;
                    default:
                        ArchiveErrors.throwArchiveRuntime();
                        return null;
                }

                // The null check makes a missing verification result compare unequal to FAILED
                // instead of throwing.
                if ((verifyResult != null ? verifyResult.status : null) == VerifyStatus.FAILED) {
                    recommendations.add(messages.transform("phx.engine.reco.integrity_failed"));
                }

                return new ArchiveReport(id, generatedAtIso, sourceName, format, status, safetySummary, integritySummary, risks, recommendations, metadata);
            }
            // Any kind other than 0 or 1 skips scanning and returns verifyEntry's result as is,
            // which may be null.
            default: {
                char[] password = (char[]) obj;
                MediaSourceFactory mediaSourceReader = this.engine.reader;
                Uri uri = this.uri;
                String displayName = this.displayName;
                return mediaSourceReader.cache.verifyEntry(mediaSourceReader.openSource(uri, displayName), password);
            }
        }
    }
}
