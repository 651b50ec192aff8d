/*
 * Runs one of several archive jobs through the ArchiveVerifier and Finder entry points, with the
 * job chosen by a mode fixed at construction. verify passes an activity, a URI and credentials to
 * ArchiveOps.readArchiveInfo together with a progress dispatcher. In find, mode 1 reads the head
 * of a source, detects its format and takes a CRC-32 of it. Mode 2 checks a vault file against
 * majority-voted sidecar metadata and counts damaged blocks per zone, mode 3 forwards selected
 * archive entries to a callback, and any other mode writes an entry through SazEngineImpl. The
 * three object fields are set once, and their types depend on the mode.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.SazFormat;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;

public final class EngineTask implements ArchiveVerifier, Finder {
    /**
     * Selects the branch in find. The three-argument constructor always sets 2, and the
     * four-argument one takes the value from the caller.
     */
    public final int mode;
    /**
     * Untyped slots whose casts depend on mode. Mode 1 expects activity, URI and entry name; mode
     * 2 expects activity, vault URI and sidecar document; mode 3 expects entry map, selected path
     * set and callback; the default branch expects entry map, engine and file.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the URI in second and the document entry in third, the reverse of the parameter
     * order, so that they match the casts in mode 2 of find.
     */
    public EngineTask(MainActivity activity, DocumentEntry documentEntry, Uri uri) {
        this.mode = 2;
        this.first = activity;
        this.third = documentEntry;
        this.second = uri;
    }

    public EngineTask(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public ArchiveResult verify(BooleanTaskSupplier cancelSignal) {
        // Ignores mode: first must be the activity, second the archive URI and third its
        // credentials. Progress from the read goes to an ActionDispatcher built with code 14 for
        // this activity, and cancelSignal is passed through unchanged.
        MainActivity activity = (MainActivity) this.first;
        ActionDispatcher progressSink = new ActionDispatcher(14, activity);
        ArchiveCredentials credentials = (ArchiveCredentials) this.third;
        return ArchiveOps.readArchiveInfo(activity, (Uri) this.second, credentials, cancelSignal, progressSink);
    }

    @Override
    public Object find(Object obj, Object obj2) {
        // Any throwable from a branch, checked ones included, is caught below and rethrown
        // unchanged by sneakyThrow. Callers therefore see the original exception type even though
        // find declares none.
        try {
            switch (this.mode) {
                case 1: {
                    MainActivity activity = (MainActivity) this.first;
                    Uri uri = (Uri) this.second;
                    String name = (String) this.third;
                    PreviewController controller = activity.getPreviewController();
                    // Opens the named source through the preview controller's reader. open.get()
                    // yields the stream, which is closed on both the success path and the failure
                    // path below.
                    Closeable closeable = (Closeable) controller.reader.openSource(uri, name).open.get();
                    // Only the first 64 KiB are read for detection and checksum
                    byte[] head;
                    try {
                        InputStream stream = (InputStream) closeable;
                        head = new byte[65536];
                        int total;
                        int read;
                        // read may return fewer bytes than requested, so the loop keeps filling
                        // from the current total. It stops when 64 KiB are in, or earlier when end
                        // of stream returns -1.
                        for (total = 0; total < 65536; total += read) {
                            read = stream.read(head, total, 65536 - total);
                            if (read < 0) {
                                break;
                            }
                        }
                        // Trims the buffer to the bytes actually read. A 10 000-byte file gives a
                        // 10 000-byte head, and an empty file gives a zero-length head.
                        if (total != 65536) {
                            head = Arrays.copyOf(head, total);
                        }
                    } catch (Throwable e) {
                        // On failure the stream is closed with the error passed in, and then the
                        // same error is rethrown. The success path closes with null after the
                        // block.
                        try {
                            throw e;
                        } finally {
                            ArchivePreviewUi.closeFinally(closeable, e);
                        }
                    }
                    ArchivePreviewUi.closeFinally(closeable, null);
                    // Detection works on the in-memory head, not on the stream. The first 512
                    // bytes go into probe, and a negative count from readAt is treated as zero, so
                    // every signature test below is skipped.
                    ByteArraySource source = new ByteArraySource(head, name);
                    byte[] probe = new byte[512];
                    int probed = source.readAt(0L, probe);
                    if (probed < 0) {
                        probed = 0;
                    }
                    ArchiveType format;
                    detect: {
                        // Signatures are tried in this order and the first match wins, and each
                        // test first checks that probed is long enough for its signature. ZIP
                        // needs 80 and 75 as the first two bytes and 3, 5 or 7 as the third.
                        if (probed >= 4 && (probe[0] & 0xff) == 80 && (probe[1] & 0xff) == 75) {
                            int kind = probe[2] & 0xff;
                            if (kind == 3 || kind == 5 || kind == 7) {
                                format = ArchiveType.ZIP;
                                break detect;
                            }
                        }
                        // 31 followed by 139 are the gzip header bytes.
                        if (probed >= 2 && (probe[0] & 0xff) == 31 && (probe[1] & 0xff) == 139) {
                            format = ArchiveType.GZIP;
                            break detect;
                        }
                        if (probed >= 16 && ArchiveSignatures.matchesAt(probe, 0, ArchiveSignatures.sqliteSignature)) {
                            format = ArchiveType.SQLITE;
                            break detect;
                        }
                        if (probed >= 6 && ArchiveSignatures.matchesAt(probe, 0, ArchiveSignatures.sevenZipSignature)) {
                            format = ArchiveType.SEVENZ;
                            break detect;
                        }
                        if (probed >= 7 && ArchiveSignatures.matchesAt(probe, 0, ArchiveSignatures.rarSignature)) {
                            format = ArchiveType.RAR;
                            break detect;
                        }
                        // The tar marker is the 5 bytes at offset 257, so at least 263 probed
                        // bytes must be present. Because probed can reach 512, this test can pass.
                        if (probed > 262L) {
                            byte[] magic = new byte[5];
                            if (source.readAt(257L, magic) == 5 && Arrays.equals(magic, ArchiveSignatures.ustarSignature)) {
                                format = ArchiveType.TAR;
                                break detect;
                            }
                        }
                        // The ISO 9660 marker is read at offset 32769, well beyond the 512-byte
                        // probe, so this test checks the full head length instead. A head of 32774
                        // bytes or fewer is never detected as ISO.
                        if (head.length > 32774L) {
                            byte[] magic = new byte[5];
                            if (source.readAt(32769L, magic) == 5 && Arrays.equals(magic, ArchiveSignatures.isoSignature)) {
                                format = ArchiveType.ISO9660;
                                break detect;
                            }
                        }
                        // No signature matched: fall back to the file extension
                        String lower = name.toLowerCase(Locale.ROOT);
                        // Only gzip, SQLite, 7z and rar names are mapped. For example, a
                        // backup.TGZ without a recognized header becomes GZIP after lower-casing,
                        // while data.bin ends up RAW.
                        if (lower.endsWith(".gz") || lower.endsWith(".tgz")) {
                            format = ArchiveType.GZIP;
                        } else if (lower.endsWith(".db") || lower.endsWith(".sqlite") || lower.endsWith(".sqlite3")) {
                            format = ArchiveType.SQLITE;
                        } else if (lower.endsWith(".7z")) {
                            format = ArchiveType.SEVENZ;
                        } else if (lower.endsWith(".rar")) {
                            format = ArchiveType.RAR;
                        } else {
                            format = ArchiveType.RAW;
                        }
                    }
                    // The length reported is the head size, which is capped at 65536, not the full
                    // source size.
                    int length = head.length;
                    // CRC-32 of the head bytes
                    int crc = -1;
                    // Table-driven reflected form: the value starts at all ones, each byte is
                    // xored into the low 8 bits to pick a table entry, and the value shifts right
                    // by 8 on each step. The result is inverted at the end.
                    for (int index = 0; index < head.length; index++) {
                        int slot = (head[index] ^ crc) & 0xff;
                        crc = crc >>> 8 ^ Crc32Table.VALUES[slot];
                    }
                    // The mask turns the inverted int into an unsigned value held in a long. For
                    // an empty head the loop never runs, and ~(-1) gives 0.
                    return new GuardReport(format, length, ~crc & 0xffffffffL);
                }
                case 2: {
                    MainActivity mainActivity = (MainActivity) this.first;
                    DocumentEntry document = (DocumentEntry) this.third;
                    Uri vault = (Uri) this.second;
                    // Reads both the sidecar document and the vault fully into memory, with 16 MiB
                    // and 64 MiB passed as the size limits to Utils.readUriBytes.
                    byte[] sidecar = Utils.readUriBytes(mainActivity, document.uri, 16777216L);
                    byte[] data = Utils.readUriBytes(mainActivity, vault, 67108864L);
                    // A sidecar shorter than 45 bytes, or one whose first 8 bytes differ from the
                    // magic, falls through to the unsupported-format exception at the end.
                    if (sidecar.length >= 45) {
                        byte[] leading = ArrayUtils.copyOfRange(sidecar, 0, 8);
                        byte[] magic = ArchiveTasks2.magicBytes;
                        if (Arrays.equals(leading, magic)) {
                            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                            ArrayList manifests = new ArrayList<>(3);
                            int position = 0;
                            int found = 0;
                            // Each copy: magic (8), one byte, payload length (4, little-endian), SHA-256 (32), payload
                            scan: while (true) {
                                // The scan stops once fewer than 45 bytes remain from position,
                                // because no full header would fit. After the leading copy,
                                // further magic headers may start at any offset.
                                int payloadStart = position + 45;
                                if (payloadStart > sidecar.length) {
                                    break;
                                }
                                int afterMagic = position + 8;
                                if (afterMagic <= sidecar.length) {
                                    int k = 0;
                                    while (true) {
                                        // All 8 magic bytes matched. found counts this header
                                        // whether or not its copy later verifies.
                                        if (k >= 8) {
                                            found++;
                                            // Reads bytes 9 to 12 from the header start as an
                                            // unsigned little-endian length, and byte 8 is
                                            // skipped. For example, bytes 20, 0, 0, 0 give a
                                            // length of 20.
                                            long payloadLength = sidecar[position + 9] & 0xffL
                                                    | (sidecar[position + 10] & 0xffL) << 8
                                                    | (sidecar[position + 11] & 0xffL) << 16
                                                    | (sidecar[position + 12] & 0xffL) << 24;
                                            // A zero length, or a length running past the sidecar
                                            // end, drops this copy. With a 100-byte sidecar and a
                                            // header at 0, the payload starts at 45 and may be at
                                            // most 55 bytes long.
                                            if (1L <= payloadLength && payloadLength <= sidecar.length - payloadStart) {
                                                byte[] payload = ArrayUtils.copyOfRange(sidecar, payloadStart,
                                                        (int) payloadLength + payloadStart);
                                                messageDigest.reset();
                                                // After the 13-byte prefix, bytes 13 to 44 hold the
                                                // stored SHA-256 of the payload. A copy is parsed
                                                // only when its digest matches.
                                                position += 13;
                                                byte[] expected = ArrayUtils.copyOfRange(sidecar, position, payloadStart);
                                                if (Arrays.equals(messageDigest.digest(payload), expected)) {
                                                    try {
                                                        manifests.add(ArchiveTasks2.parseManifest(payload));
                                                    } catch (ManifestException manifestException) {
                                                        // an unreadable copy is skipped
                                                    }
                                                }
                                            }
                                            // Resumes the scan 8 bytes past this header's start,
                                            // using the value computed before position moved. A
                                            // later copy is therefore still found, even one that
                                            // overlaps this payload.
                                            position = afterMagic;
                                            continue scan;
                                        }
                                        if (sidecar[position + k] != magic[k]) {
                                            break;
                                        }
                                        k++;
                                    }
                                }
                                // No magic at this offset, so the scan slides forward one byte.
                                position++;
                            }
                            // Copies that failed the length, digest or parsing step are not added
                            // to manifests. The message reports how many headers were found
                            // against zero verified.
                            if (manifests.isEmpty()) {
                                throw new ManifestException(
                                        MiscUtils.concatStringIntString("no valid sidecar metadata copy (", found, " found, 0 verified)"));
                            }
                            // Count identical copies and take the majority
                            LinkedHashMap counts = new LinkedHashMap<>();
                            Iterator iterator = manifests.iterator();
                            while (iterator.hasNext()) {
                                ArchiveManifest archiveManifest = (ArchiveManifest) iterator.next();
                                // Grouping relies on ArchiveManifest equality, and the
                                // LinkedHashMap keeps groups in first-seen order.
                                Integer count = (Integer) counts.get(archiveManifest);
                                int value;
                                if (count != null) {
                                    value = count;
                                } else {
                                    value = 0;
                                }
                                value++;
                                counts.put(archiveManifest, value);
                            }
                            Set entries = counts.entrySet();
                            // Entries are ordered by SelectorComparator(6), and equal counts in
                            // the first two positions mean there is no unique winner. For example,
                            // two verified copies A and B with one each throw, while copies A, A,
                            // B give counts 2 and 1 and pass this check.
                            List sorted = CollectionUtils.sortedWith(entries, new SelectorComparator(6));
                            if (sorted.size() > 1 && Utils.equalsNullSafe(((Map.Entry) sorted.get(0)).getValue(),
                                    ((Map.Entry) sorted.get(1)).getValue())) {
                                throw new ManifestException("conflicting sidecar metadata copies (no unique verified majority)");
                            }
                            // Takes the first entry's manifest. verified counts every verified
                            // copy, including copies that were outvoted.
                            ArchiveManifest archiveManifest = (ArchiveManifest) ((Map.Entry) sorted.get(0)).getKey();
                            int verified = manifests.size();
                            long expectedSize = archiveManifest.fileLen;
                            byte[] expectedHash = archiveManifest.fileSha256;
                            Iterable zoneMetaList = archiveManifest.zones;
                            byte[] actualHash = MessageDigest.getInstance("SHA-256").digest(data);
                            VerifyResult result;
                            // Fast path: when the vault's length and whole-file SHA-256 both match
                            // the manifest, every zone is reported with zero damaged blocks and as
                            // recoverable, without hashing any block.
                            if (data.length == expectedSize && Arrays.equals(actualHash, expectedHash)) {
                                int capacity = CollectionUtils3.sizeOrDefault(zoneMetaList);
                                ArrayList<ZoneDamage> zoneDamageList = new ArrayList<>(capacity);
                                for (ZoneMeta zoneMeta : (Iterable<ZoneMeta>) zoneMetaList) {
                                    zoneDamageList.add(new ZoneDamage(zoneMeta.start, zoneMeta.len, 0,
                                            zoneMeta.dataShards, zoneMeta.parityShards, true));
                                }
                                result = new VerifyResult(true, true, zoneDamageList, found, verified);
                            } else {
                                int capacity = CollectionUtils3.sizeOrDefault(zoneMetaList);
                                ArrayList<ZoneDamage> zoneDamageList = new ArrayList<>(capacity);
                                // Slow path: each zone's data blocks are rehashed and compared
                                // with the stored per-block hashes. allRecoverable becomes false
                                // as soon as any zone has more bad blocks than parity blocks.
                                boolean allRecoverable = true;
                                for (ZoneMeta zoneMeta : (Iterable<ZoneMeta>) zoneMetaList) {
                                    int blockCount = zoneMeta.dataShards;
                                    // Every data block starts out counted as damaged. That count
                                    // stays when the metadata is inconsistent: a hash count
                                    // different from the block count, a non-positive block size or
                                    // count, or a negative start or length.
                                    int damaged = blockCount;
                                    long zoneLength = zoneMeta.len;
                                    long zoneOffset = zoneMeta.start;
                                    int blockSize = zoneMeta.shardSize;
                                    long[] hashes = zoneMeta.dataHashes;
                                    if (hashes.length == blockCount && blockSize > 0 && blockCount > 0
                                            && zoneOffset >= 0L && zoneLength >= 0L) {
                                        long zoneEnd = zoneLength + zoneOffset;
                                        // A negative sum means that start plus length overflowed a
                                        // long, and the zone is then left fully damaged.
                                        if (zoneEnd >= 0L) {
                                            // Zone bounds are clipped to the vault length. A
                                            // truncated vault therefore yields blocks that are
                                            // partly or wholly zero-filled.
                                            int start = (int) Math.min(zoneOffset, data.length);
                                            int stop = (int) Math.min(zoneEnd, data.length);
                                            byte[] block = new byte[blockSize];
                                            int bad = 0;
                                            for (int index = 0; index < blockCount; index++) {
                                                // Clearing the buffer first leaves a short last
                                                // block zero-padded. For example, a zone covering
                                                // 0..10 with 4-byte blocks and three blocks: block 2
                                                // copies bytes 8 and 9, and its last two bytes stay
                                                // zero.
                                                Arrays.fill(block, (byte) 0);
                                                long size = blockSize;
                                                long blockStart = index * size + start;
                                                long limit = stop;
                                                if (blockStart < limit) {
                                                    System.arraycopy(data, (int) blockStart, block, 0,
                                                            (int) Math.min(size, limit - blockStart));
                                                }
                                                if (blockSize < 0) {
                                                    ArchiveErrors.throwIllegalArgument(MiscUtils.concatStringIntStringInt(
                                                            "range [0, ", blockSize, ") out of bounds for ", blockSize));
                                                    return null;
                                                }
                                                // xxHash64 of the block with seed 0
                                                int pos;
                                                long hash;
                                                // Inputs of 32 bytes or more run four accumulators
                                                // over 32-byte stripes and then merge them. Shorter
                                                // inputs start from a single constant instead.
                                                if (blockSize >= 32) {
                                                    int lastStripe = blockSize - 32;
                                                    long acc3 = 0L;
                                                    long acc2 = -4417276706812531889L;
                                                    pos = 0;
                                                    long acc1 = 6983438078262162902L;
                                                    long acc4 = 7046029288634856825L;
                                                    for (; pos <= lastStripe; pos += 32) {
                                                        acc1 = ArchiveTasks2.hashRound(acc1, ArchiveTasks2.readLongLe(block, pos));
                                                        acc2 = ArchiveTasks2.hashRound(acc2, ArchiveTasks2.readLongLe(block, pos + 8));
                                                        acc3 = ArchiveTasks2.hashRound(acc3, ArchiveTasks2.readLongLe(block, pos + 16));
                                                        acc4 = ArchiveTasks2.hashRound(acc4, ArchiveTasks2.readLongLe(block, pos + 24));
                                                    }
                                                    long rotated = Long.rotateLeft(acc1, 1);
                                                    long sum2 = Long.rotateLeft(acc2, 7) + rotated;
                                                    long sum3 = Long.rotateLeft(acc3, 12) + sum2;
                                                    hash = ArchiveTasks2.mixHash(ArchiveTasks2.mixHash(
                                                            ArchiveTasks2.mixHash(ArchiveTasks2.mixHash(
                                                                    Long.rotateLeft(acc4, 18) + sum3, acc1), acc2), acc3), acc4);
                                                } else {
                                                    hash = 2870177450012600261L;
                                                    pos = 0;
                                                }
                                                // The block length is added, not the count of real
                                                // vault bytes copied, so every block hashes as
                                                // exactly blockSize bytes.
                                                long state = hash + size;
                                                // Any remaining whole 8-byte lanes are mixed in one
                                                // at a time.
                                                while (true) {
                                                    int next = pos + 8;
                                                    if (next > blockSize) {
                                                        break;
                                                    }
                                                    state = Long.rotateLeft(state ^ ArchiveTasks2.hashRound(0L,
                                                            ArchiveTasks2.readLongLe(block, pos)), 27)
                                                            * -7046029288634856825L + -8796714831421723037L;
                                                    pos = next;
                                                }
                                                // Then at most one 4-byte word is mixed in, followed
                                                // by single bytes up to the end. For example, a
                                                // 13-byte block takes one lane, one word and one
                                                // byte.
                                                int wordEnd = pos + 4;
                                                if (wordEnd <= blockSize) {
                                                    long word = block[pos] & 0xffL
                                                            | (block[pos + 1] & 0xffL) << 8
                                                            | (block[pos + 2] & 0xffL) << 16
                                                            | (block[pos + 3] & 0xffL) << 24;
                                                    state = Long.rotateLeft(state ^ word * -7046029288634856825L, 23)
                                                            * -4417276706812531889L + 1609587929392839161L;
                                                    pos = wordEnd;
                                                }
                                                for (; pos < blockSize; pos++) {
                                                    state = Long.rotateLeft(state
                                                            ^ (block[pos] & 0xffL) * 2870177450012600261L, 11)
                                                            * -7046029288634856825L;
                                                }
                                                // Final avalanche. The last xor-shift by 32 is
                                                // folded into the comparison with the stored hash
                                                // for this block index.
                                                long mixed = (state ^ state >>> 33) * -4417276706812531889L;
                                                long mixed2 = (mixed ^ mixed >>> 29) * 1609587929392839161L;
                                                if ((mixed2 ^ mixed2 >>> 32) != hashes[index]) {
                                                    bad++;
                                                }
                                            }
                                            damaged = bad;
                                        }
                                    }
                                    // A zone is recoverable when its damaged blocks do not exceed
                                    // its parity block count. For example, 2 bad blocks out of 10
                                    // with 4 parity blocks is recoverable, but 5 bad blocks is
                                    // not.
                                    int maxDamaged = zoneMeta.parityShards;
                                    boolean recoverable = damaged <= maxDamaged;
                                    if (!recoverable) {
                                        allRecoverable = false;
                                    }
                                    zoneDamageList.add(new ZoneDamage(zoneMeta.start, zoneMeta.len, damaged,
                                            zoneMeta.dataShards, maxDamaged, recoverable));
                                }
                                // The first flag is false here because the whole-file check
                                // failed, even if every block hash matched.
                                result = new VerifyResult(false, allRecoverable, zoneDamageList, found, verified);
                            }
                            return result;
                        }
                    }
                    throw new ManifestException("not a hardened PHX Shield sidecar (PHXSHRD1); legacy sidecars are not supported on-device");
                }
                case 3: {
                    LinkedHashMap linkedHashMap = (LinkedHashMap) this.first;
                    Set selected = (Set) this.second;
                    Transformer2 progress = (Transformer2) this.third;
                    SazFormat.Entry entry = (SazFormat.Entry) obj;
                    // Entries missing from the map are skipped. An empty selection passes every
                    // mapped entry to the callback; otherwise only entries whose normalized path
                    // is selected are passed.
                    ArchiveEntry archiveEntry = (ArchiveEntry) linkedHashMap.get(entry.getName());
                    if (archiveEntry != null && (selected.isEmpty() || selected.contains(archiveEntry.normalizedPath))) {
                        progress.invoke(archiveEntry);
                    }
                    return Unit.INSTANCE;
                }
                default:
                    // Every other mode, including 0, writes the entry to obj2 through
                    // SazEngineImpl.writeEntry and returns its result.
                    return SazEngineImpl.writeEntry((LinkedHashMap) this.first, (SazEngineImpl) this.second,
                            (File) this.third, (SazFormat.Entry) obj, (OutputStream) obj2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the original throwable is thrown as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
