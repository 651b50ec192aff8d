/*
 * Reads and writes password-encrypted SAZ2 archives: a plaintext JSON header, then an AES-GCM
 * sealed JSON manifest listing every entry, then one sealed record per chunk of each file. The
 * archive-writing function passes over each source twice, first to hash and size it for the
 * manifest and then to encrypt it chunk by chunk. Reading starts in Reader, which checks magic and
 * version, derives the key and opens the manifest. The extract function then walks the manifest
 * entries in order, consuming exactly each entry's chunk count of records. Every chunk's AAD binds
 * the exact header bytes plus file index, chunk index and payload length, so records cannot be
 * reordered or moved between archives.
 */
package com.ellalix.securesaz.archive

import com.ellalix.securesaz.core.crypto.SecureRandomBytes
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ArchiveErrors
import unnamed.ByteArrays
import unnamed.Finder
import unnamed.ResultSupplier
import unnamed.StorageMode
import unnamed.Transformer2
import unnamed.TriFunction

/**
 * SAZ2 container codec.
 *
 * Layout:
 * - 4B magic: `SAZ2` (ASCII).
 * - 4B header length (big-endian int), followed by the UTF-8 JSON header.
 * - 4B manifest blob length (ciphertext + tag) + sealed manifest.
 * - Repeated chunk records: 4B blob length, 12B nonce, blob (ciphertext+tag).
 *
 * Format version 2 (engine 1.0.0): PBKDF2-SHA256 KDF (310k iterations), AES-GCM
 * (96-bit nonce per chunk made of 4 random bytes, the file index and the chunk index; 128-bit tag).
 * The header carries a `privacyLevel`; at [PRIVACY_MAXIMUM] chunks are zero-padded to multiples
 * of [MAX_PRIVACY_PAD_BLOCK]. Versions other than [FORMAT_VERSION] are refused.
 */
object SazFormat {

    const val FORMAT_VERSION = 2
    const val ENGINE_VERSION = "1.0.0"
    const val PBKDF_ITERATIONS = 310_000
    const val CHUNK_SIZE = 1_048_576 // 1 MB
    const val MAX_HEADER_BYTES = 16_384
    /**
     * Bound on the manifest plaintext; the sealed manifest read back may be up to this plus
     * TAG_BYTES.
     */
    const val MAX_MANIFEST_BYTES = 2_097_152

    /**
     * Besides opening the stream, these four bytes are the first part of every manifest and chunk
     * AAD.
     */
    private val MAGIC = byteArrayOf('S'.code.toByte(), 'A'.code.toByte(), 'Z'.code.toByte(), '2'.code.toByte())
    private const val SALT_SIZE = 16
    private const val NONCE_SIZE = 12
    private const val TAG_BITS = 128
    private const val KEY_SIZE_BITS = 256
    /**
     * TAG_BITS / 8; added to CHUNK_SIZE and MAX_MANIFEST_BYTES to bound sealed lengths, and
     * subtracted from a record length to get its plaintext length.
     */
    private const val TAG_BYTES = 16

    const val KDF_ALGORITHM = "PBKDF2WithHmacSHA256"
    const val ENCRYPTION_ALGORITHM = "AES-256-GCM"

    /** Privacy levels (stored in the header; absent → treated as level 3). */
    const val PRIVACY_ENCRYPTED_STRUCTURE = 3
    /**
     * Code tests privacyLevel >= PRIVACY_MAXIMUM, so any higher number also selects padding.
     */
    const val PRIVACY_MAXIMUM = 4

    /** Block size maximum-privacy chunks are padded to. */
    const val MAX_PRIVACY_PAD_BLOCK = 4_096

    /**
     * The writer calls open twice per source and casts each result to an InputStream, so both
     * calls must yield the same bytes.
     */
    data class Source(
        val displayName: String,
        val open: ResultSupplier<*>,
    )

    /**
     * chunks is ceil(size / CHUNK_SIZE), and 0 for an empty file, which then has no chunk records
     * at all.
     */
    data class Entry(
        val name: String,
        val size: Long,
        val sha256: String,
        val chunks: Int,
    )

    data class ArchiveInfo(
        val keyMode: StorageMode,
        val entries: List<Entry>,
        val createdAt: String,
        val legacy: Boolean = false,
        val privacyLevel: Int = PRIVACY_ENCRYPTED_STRUCTURE,
        val compressionMode: String = "STORE",
        val engineVersion: String = "",
    )

    /**
     * Shorter input returns false rather than throwing; only the first four bytes are compared.
     */
    fun isSaz2Magic(head: ByteArray): Boolean =
        head.size >= MAGIC.size && head.copyOf(MAGIC.size).contentEquals(MAGIC)

    /**
     * Creates a SAZ2 archive. For [StorageMode.DeviceLocked] pass the app's device secret;
     * [StorageMode.Portable] derives the key from the password alone.
     */
    fun create(
        sources: List<Source>,
        output: OutputStream,
        password: CharArray,
        keyMode: StorageMode,
        deviceSecret: ByteArray?,
        maxFileSizeBytes: Long,
        maxTotalSizeBytes: Long,
        privacyLevel: Int = PRIVACY_ENCRYPTED_STRUCTURE,
        compressionMode: String = "STORE",
        engineVersion: String = ENGINE_VERSION,
        onProgress: TriFunction<in String, in Long, in Long, *> = TriFunction(::handleEntryProgress),
        isCancelled: ResultSupplier<*> = ResultSupplier { false },
    ) {
        if (password.isEmpty()) {
            ArchiveErrors.throwIllegalArgument("password required")
            return
        }
        // Decided once here, but stored only as the header's privacyLevel, which extract reads
        // back to choose its length checks.
        val maximumPrivacy = privacyLevel >= PRIVACY_MAXIMUM

        fun throwIfCancelled() {
            if (isCancelled.get() == true) throw ArchiveError.Cancelled()
        }
        // Runs before any source is opened, so a missing secret fails without reading or writing
        // anything.
        require(keyMode != StorageMode.DeviceLocked || deviceSecret != null) {
            throw ArchiveError.UnsupportedArchive("device secret is required for DeviceLocked SAZ")
        }

        // manifest
        val used = LinkedHashSet<String>()
        var totalSize = 0L
        // First pass: only hashes and counts bytes, so the manifest can be complete and sealed
        // before any chunk is written.
        val manifestEntries = sources.map { src ->
            throwIfCancelled()
            var name = ArchivePaths.normalizeEntryPath(src.displayName)
            // Example: a second "docs/a.txt" becomes "docs/a_2.txt", a third "docs/a_3.txt"; with
            // a dot at index 0, as in ".rc", the whole name is the stem, giving ".rc_2".
            if (!used.add(name)) {
                // Dedup by suffixing the file stem.
                val slash = name.lastIndexOf('/')
                val dir = if (slash >= 0) name.substring(0, slash + 1) else ""
                val base = if (slash >= 0) name.substring(slash + 1) else name
                val dot = base.lastIndexOf('.')
                val stem = if (dot > 0) base.substring(0, dot) else base
                val ext = if (dot > 0) base.substring(dot) else ""
                var n = 2
                do { name = "$dir${stem}_$n$ext"; n++ } while (!used.add(name))
            }
            val digest = MessageDigest.getInstance("SHA-256")
            var size = 0L
            (src.open.get() as InputStream).use { input ->
                val buf = ByteArray(65_536)
                while (true) {
                    throwIfCancelled()
                    val read = input.read(buf)
                    if (read < 0) break
                    size += read
                    totalSize += read
                    // Both limits are checked during hashing, so an oversized input throws before
                    // the output stream receives a byte.
                    if (size > maxFileSizeBytes) {
                        throw ArchiveError.SizeLimitExceeded("file '$name' exceeds limit")
                    }
                    if (totalSize > maxTotalSizeBytes) {
                        throw ArchiveError.SizeLimitExceeded("archive total exceeds limit")
                    }
                    digest.update(buf, 0, read)
                }
            }
            // Example: 2,500,000 bytes / 1,048,576 = 2.38, ceiling 3 chunks; readFull then yields
            // 1,048,576, 1,048,576 and 402,848 bytes, matching that count.
            val raw = ceil(size.toDouble() / CHUNK_SIZE.toDouble()).toInt()
            Entry(
                name = name,
                size = size,
                sha256 = digest.digest().toHex(),
                chunks = if (size == 0L) 0 else if (raw < 1) 1 else raw,
            )
        }

        // baseIv is used only as the manifest nonce; chunk nonces come from chunkNonce.
        val salt = randomBytes(SALT_SIZE)
        val baseIv = randomBytes(NONCE_SIZE)

        // Stored in plaintext; its serialized bytes, not the JSON object, are what the AADs bind,
        // including privacyLevel.
        val header = JSONObject().apply {
            put("formatVersion", FORMAT_VERSION)
            put("keyMode", keyMode.value)
            put("privacyLevel", privacyLevel)
            put(
                "kdf", JSONObject()
                    .put("name", KDF_ALGORITHM)
                    .put("iterations", PBKDF_ITERATIONS)
                    .put("keySizeBits", KEY_SIZE_BITS),
            )
            put("salt", salt.toBase64())
            put(
                "iv", JSONObject()
                    .put("manifestNonce", baseIv.toBase64())
                    .put("chunkNonceSize", NONCE_SIZE)
                    .put("tagBits", TAG_BITS),
            )
            put("chunkSize", CHUNK_SIZE)
            put("createdAt", Instant.now().toString())
        }
        // These exact bytes are written and reused for every AAD; serializing the header again
        // could produce different bytes.
        val headerBytes = header.toString().toByteArray(Charsets.UTF_8)
        if (headerBytes.size > MAX_HEADER_BYTES) {
            throw ArchiveError.SizeLimitExceeded("SAZ header too large")
        }

        // The manifest repeats the header's kdf, salt, iv and createdAt inside the encrypted part
        // and adds the entry list, which is the only place entry names, sizes and hashes are
        // stored.
        val manifest = JSONObject().apply {
            put("formatVersion", FORMAT_VERSION)
            put("keyMode", keyMode.value)
            put("kdf", header.getJSONObject("kdf"))
            put("salt", header.getString("salt"))
            put("iv", header.getJSONObject("iv"))
            put("createdAt", header.getString("createdAt"))
            put("compressionMode", compressionMode)
            put("engineVersion", engineVersion)
            val arr = JSONArray()
            for (m in manifestEntries) {
                arr.put(
                    JSONObject()
                        .put("name", m.name)
                        .put("size", m.size)
                        .put("sha256", m.sha256)
                        .put("chunks", m.chunks),
                )
            }
            put("entries", arr)
        }
        val manifestBytes = manifest.toString().toByteArray(Charsets.UTF_8)
        if (manifestBytes.size > MAX_MANIFEST_BYTES) {
            throw ArchiveError.SizeLimitExceeded("SAZ manifest too large")
        }

        // Derived only after both size checks pass; from here the finally block hands key, salt
        // and baseIv to ByteArrays.clear whether writing succeeds or fails.
        val key = deriveKey(password, salt, keyMode, deviceSecret)
        try {
            // use closes the DataOutputStream, and with it the caller's output stream, when
            // writing ends.
            DataOutputStream(output).use { out ->
                out.write(MAGIC)
                out.writeInt(headerBytes.size)
                out.write(headerBytes)

                // AAD is magic plus header, so editing any header byte makes the manifest fail to
                // decrypt on read.
                val sealedManifest = encryptAead(key, baseIv, manifestBytes, aadForManifest(headerBytes))
                out.writeInt(sealedManifest.size)
                out.write(sealedManifest)

                // fileIndex here is the manifest position, which extract uses as entryIndex in the
                // chunk AAD, so records must be written in manifest order.
                for ((fileIndex, source) in sources.withIndex()) {
                    val me = manifestEntries[fileIndex]
                    (source.open.get() as InputStream).use { input ->
                        val plain = ByteArray(CHUNK_SIZE)
                        var chunkIndex = 0
                        var sent = 0L
                        while (true) {
                            throwIfCancelled()
                            // Fills the whole 1 MB buffer unless the stream ends, so every chunk
                            // except a file's last is exactly CHUNK_SIZE bytes.
                            val read = readFull(input, plain)
                            if (read < 0) break
                            // Maximum privacy pads every chunk to a block multiple; the padded
                            // length is bound into the chunk AAD.
                            val payload = if (maximumPrivacy) {
                                padToBlock(plain, read, MAX_PRIVACY_PAD_BLOCK)
                            } else {
                                plain.copyOf(read)
                            }
                            val nonce = chunkNonce(fileIndex, chunkIndex)
                            // payload.size is the padded length at maximum privacy, the same value
                            // extract recomputes from the record length.
                            val aad = aadForChunk(headerBytes, fileIndex, chunkIndex, payload.size)
                            val sealed = encryptAead(key, nonce, payload, aad)
                            // Record layout: 4-byte sealed length, 12-byte nonce, then ciphertext
                            // with its 16-byte tag.
                            out.writeInt(sealed.size)
                            out.write(nonce)
                            out.write(sealed)
                            chunkIndex++
                            sent += read
                            // sent counts unpadded bytes, so progress reaches me.size, not the
                            // padded total.
                            onProgress.apply2(me.name, sent, me.size)
                        }
                        // A second read that yields a different number of chunks than the hashing
                        // pass throws CorruptedArchive.
                        if (chunkIndex != me.chunks) {
                            throw ArchiveError.CorruptedArchive()
                        }
                    }
                }
            }
        } finally {
            ByteArrays.clear(key)
            ByteArrays.clear(salt)
            ByteArrays.clear(baseIv)
        }
    }

    /** Reads and authenticates the header + manifest, then streams chunks into [sink]. */
    fun extract(
        input: InputStream,
        password: CharArray,
        deviceSecret: ByteArray?,
        maxFileSizeBytes: Long,
        maxTotalSizeBytes: Long,
        sink: Transformer2<in Entry, *>,
        onEntry: Finder<in Entry, in OutputStream, *>,
        onProgress: TriFunction<in String, in Long, in Long, *> = TriFunction(::trackEntryProgress),
        isCancelled: ResultSupplier<*> = ResultSupplier { false },
    ): ArchiveInfo {
        // Construction reads and decrypts header and manifest; a wrong password or bad header
        // throws here, before sink sees any entry.
        val reader = Reader(input, password, deviceSecret)
        try {
            var totalBytes = 0L
            // Record order in the stream must match this list, since each entry consumes exactly
            // entry.chunks records from reader.data.
            reader.info.entries.forEachIndexed { entryIndex, entry ->
                if (isCancelled.get() == true) throw ArchiveError.Cancelled()
                // Enforce size limits on the manifest values.
                if (entry.size > maxFileSizeBytes) {
                    // Limits are checked against the manifest's declared sizes before any chunk of
                    // that entry is read.
                    throw ArchiveError.SizeLimitExceeded("file '${entry.name}' exceeds limit")
                }
                totalBytes += entry.size
                if (totalBytes > maxTotalSizeBytes) {
                    throw ArchiveError.SizeLimitExceeded("archive total exceeds limit")
                }
                // A null stream from sink means the entry is skipped; its records must still be
                // consumed to reach the next entry.
                val out = sink.transform(entry) as OutputStream?
                if (out == null) {
                    // Drain ciphertext for skipped entries without decrypting it.
                    for (c in 0 until entry.chunks) {
                        if (isCancelled.get() == true) throw ArchiveError.Cancelled()
                        // Caps the record length at 1,048,592 (chunk plus tag) before anything is
                        // allocated or skipped.
                        val clen = reader.data.readBoundedInt(CHUNK_SIZE + TAG_BYTES, "chunk")
                        drainExact(reader.data, NONCE_SIZE + clen)
                    }
                    return@forEachIndexed
                }
                val sha = MessageDigest.getInstance("SHA-256")
                // privacyLevel comes from the header, whose bytes the manifest AAD already
                // authenticated.
                val maximum = reader.info.privacyLevel >= PRIVACY_MAXIMUM
                try {
                    var produced = 0L
                    for (c in 0 until entry.chunks) {
                        if (isCancelled.get() == true) throw ArchiveError.Cancelled()
                        val clen = reader.data.readBoundedInt(CHUNK_SIZE + TAG_BYTES, "chunk")
                        val nonce = readExact(reader.data, NONCE_SIZE)
                        val ciphertext = readExact(reader.data, clen)
                        val plen = clen - TAG_BYTES
                        // Example: entry of 2,500,000 bytes after two full chunks has produced
                        // 2,097,152, so want = min(1,048,576, 402,848) = 402,848.
                        val want = minOf(CHUNK_SIZE.toLong(), entry.size - produced).toInt()
                        if (plen < 0) throw ArchiveError.CorruptedArchive()
                        if (maximum) {
                            // Padded chunks: the stored length must cover the remaining output
                            // and fit in one chunk.
                            if (plen < want || plen > CHUNK_SIZE) {
                                throw ArchiveError.CorruptedArchive()
                            }
                        } else if (plen != want) {
                            // Unpadded chunks must have exactly the expected length.
                            throw ArchiveError.CorruptedArchive()
                        }
                        // Uses plen, the padded length, which equals the payload.size the writer
                        // bound, so tampering with a record length fails authentication.
                        val aad = aadForChunk(reader.headerBytes, entryIndex, c, plen)
                        val padded = try {
                            decryptAead(reader.key, nonce, ciphertext, aad)
                        } catch (e: ArchiveError.WrongPassword) {
                            throw ArchiveError.CorruptedArchive(e)
                        }
                        if (padded.size != plen) throw ArchiveError.CorruptedArchive()
                        // Strip authenticated padding: output is only the real (unpadded) bytes.
                        val plain = if (plen != want) padded.copyOf(want) else padded
                        sha.update(plain)
                        out.write(plain)
                        produced += plain.size
                        onProgress.apply2(entry.name, produced, entry.size)
                    }
                    out.flush()
                    // Both the total length and the SHA-256 over the unpadded output must match
                    // the manifest; hex case is ignored.
                    if (produced != entry.size ||
                        !sha.digest().toHex().equals(entry.sha256, ignoreCase = true)
                    ) {
                        throw ArchiveError.CorruptedArchive()
                    }
                    // Called only after the entry's length and hash have passed.
                    onEntry.find(entry, out)
                } catch (e: EOFException) {
                    // Close quietly; the original failure is what gets reported.
                    try {
                        out.close()
                    } catch (ignored: Throwable) {
                    }
                    // An EOF inside an entry becomes TruncatedArchive after closing the sink
                    // stream; other failures close it and propagate unchanged.
                    throw ArchiveError.TruncatedArchive(e)
                } catch (e: Throwable) {
                    try {
                        out.close()
                    } catch (ignored: Throwable) {
                    }
                    throw e
                }
            }
            return reader.info
        } catch (e: EOFException) {
            throw ArchiveError.TruncatedArchive(e)
        } finally {
            // Clears the derived key whether extraction succeeds or throws.
            reader.close()
        }
    }

    /** The default [create] progress: ignores every report. */
    @JvmStatic
    fun handleEntryProgress(path: String, done: Long, total: Long): Unit? = Unit

    /** The default [extract] progress: ignores every report. */
    @JvmStatic
    fun trackEntryProgress(path: String, done: Long, total: Long): Unit? = Unit

    /** Reads just the (authenticated) header + manifest of an archive. */
    fun readInfo(input: InputStream, password: CharArray, deviceSecret: ByteArray?): ArchiveInfo {
        // Consumes only magic, header and manifest from input, still paying for full key
        // derivation.
        val reader = Reader(input, password, deviceSecret)
        try {
            return reader.info
        } finally {
            reader.close()
        }
    }

    /**
     * Parses only the plaintext header (no key derivation, no decryption) and returns the
     * declared key mode. The value is unauthenticated. Throws an [ArchiveError] on a malformed
     * header.
     */
    fun peekKeyMode(input: InputStream): StorageMode {
        // Leaves input positioned just after the header; nothing beyond it is read.
        return try {
            val data = DataInputStream(input)
            val magic = readExact(data, MAGIC.size)
            if (!magic.contentEquals(MAGIC)) throw ArchiveError.UnsupportedArchive("not SAZ2")
            val headerLen = data.readBoundedInt(MAX_HEADER_BYTES, "header")
            val headerBytes = readExact(data, headerLen)
            KeyModeLookup.fromName(JSONObject(headerBytes.toString(Charsets.UTF_8)).getString("keyMode"))
        } catch (e: ArchiveError) {
            throw e
        } catch (e: EOFException) {
            throw ArchiveError.TruncatedArchive(e)
        } catch (e: Exception) {
            throw ArchiveError.CorruptedArchive(e)
        }
    }

    /**
     * The archive's declared privacy level from its plaintext header, defaulting to
     * [PRIVACY_ENCRYPTED_STRUCTURE] when the field is absent. Unauthenticated, like [peekKeyMode].
     */
    fun peekPrivacyLevel(input: InputStream): Int {
        return try {
            val data = DataInputStream(input)
            val magic = readExact(data, MAGIC.size)
            if (!magic.contentEquals(MAGIC)) throw ArchiveError.UnsupportedArchive("not SAZ2")
            val headerLen = data.readBoundedInt(MAX_HEADER_BYTES, "header")
            val headerBytes = readExact(data, headerLen)
            // Without the field the result is 3; no key is derived, so a modified header is not
            // detected here.
            JSONObject(headerBytes.toString(Charsets.UTF_8))
                .optInt("privacyLevel", PRIVACY_ENCRYPTED_STRUCTURE)
        } catch (e: ArchiveError) {
            throw e
        } catch (e: EOFException) {
            throw ArchiveError.TruncatedArchive(e)
        } catch (e: Exception) {
            throw ArchiveError.CorruptedArchive(e)
        }
    }

    /** Reader shared by [extract] and [readInfo]. */
    class Reader(input: InputStream, password: CharArray, deviceSecret: ByteArray?) {
        /**
         * Left positioned at the first chunk record once init completes, which is where extract
         * continues reading.
         */
        val data = DataInputStream(input)
        val headerBytes: ByteArray
        val key: ByteArray
        val info: ArchiveInfo

        /**
         * Order matters: the device-secret check precedes key derivation, and the manifest is read
         * only after the key exists.
         */
        init {
            try {
                val magic = readExact(data, MAGIC.size)
                if (!magic.contentEquals(MAGIC)) {
                    throw ArchiveError.UnsupportedArchive("not SAZ2")
                }
                val headerLen = data.readBoundedInt(MAX_HEADER_BYTES, "header")
                headerBytes = readExact(data, headerLen)
                val header = JSONObject(headerBytes.toString(Charsets.UTF_8))

                // Checked before any key work, so other versions fail fast with
                // UnsupportedArchiveVersion.
                val version = header.getInt("formatVersion")
                if (version != FORMAT_VERSION) {
                    throw ArchiveError.UnsupportedArchiveVersion("unsupported SAZ formatVersion $version")
                }
                // Defaults to 3 when absent; trustworthy only because manifest decryption below
                // authenticates these header bytes.
                val privacyLevel = header.optInt("privacyLevel", PRIVACY_ENCRYPTED_STRUCTURE)
                val mode = KeyModeLookup.fromName(header.getString("keyMode"))
                val salt = header.getString("salt").fromBase64()
                if (mode == StorageMode.DeviceLocked && deviceSecret == null) {
                    throw ArchiveError.UnsupportedArchive(
                        "DeviceLocked archive requires this app installation keystore secret",
                    )
                }
                // The salt is cleared straight after, since the key is all that later steps need.
                key = deriveKey(password, salt, mode, deviceSecret)
                ByteArrays.clear(salt)

                val iv = header.getJSONObject("iv")
                val manifestNonce = iv.getString("manifestNonce").fromBase64()
                // The length prefix is bounded to MAX_MANIFEST_BYTES + TAG_BYTES before the buffer
                // is allocated.
                val sealedManifest = readExact(
                    data,
                    data.readBoundedInt(MAX_MANIFEST_BYTES + TAG_BYTES, "manifest"),
                )
                val manifestBytes = decryptAead(key, manifestNonce, sealedManifest, aadForManifest(headerBytes))
                if (manifestBytes.size > MAX_MANIFEST_BYTES) {
                    throw ArchiveError.SizeLimitExceeded("SAZ manifest too large")
                }
                val manifest = JSONObject(manifestBytes.toString(Charsets.UTF_8))
                val arr = manifest.getJSONArray("entries")
                val entries = ArrayList<Entry>()
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    entries.add(
                        Entry(
                            name = ArchivePaths.normalizeEntryPath(o.getString("name")),
                            size = o.getLong("size"),
                            sha256 = o.getString("sha256"),
                            chunks = o.getInt("chunks"),
                        ),
                    )
                }
                info = ArchiveInfo(
                    keyMode = mode,
                    entries = entries,
                    createdAt = manifest.getString("createdAt"),
                    privacyLevel = privacyLevel,
                    compressionMode = manifest.optString("compressionMode", "STORE"),
                    engineVersion = manifest.optString("engineVersion", ""),
                )
            } catch (e: ArchiveError) {
                throw e
            } catch (e: javax.crypto.AEADBadTagException) {
                throw ArchiveError.WrongPassword(e)
            } catch (e: java.security.GeneralSecurityException) {
                // Other security exceptions from key derivation or cipher setup also become
                // WrongPassword; JSON and Base64 failures fall through to CorruptedArchive.
                throw ArchiveError.WrongPassword(e)
            } catch (e: EOFException) {
                throw ArchiveError.TruncatedArchive(e)
            } catch (e: Exception) {
                throw ArchiveError.CorruptedArchive(e)
            }
        }

        /**
         * Callers call this once they are done with key; extract and readInfo do so in finally.
         */
        fun close() = ByteArrays.clear(key)
    }

    // ------------------------------------------------------------------
    // Crypto helpers
    // ------------------------------------------------------------------

    private fun randomBytes(size: Int): ByteArray = SecureRandomBytes.next(size)

    private fun deriveKey(
        password: CharArray,
        salt: ByteArray,
        mode: StorageMode,
        deviceSecret: ByteArray?,
    ): ByteArray {
        val spec = PBEKeySpec(password, salt, PBKDF_ITERATIONS, KEY_SIZE_BITS)
        val raw = SecretKeyFactory.getInstance(KDF_ALGORITHM).generateSecret(spec).encoded
        spec.clearPassword()
        try {
            // Portable: the PBKDF2 output is the key. Otherwise the key is SHA-256 over the
            // "SAZ2-DEVICE-LOCKED" label, the device secret and the PBKDF2 output, in that order.
            return if (mode == StorageMode.Portable) {
                raw
            } else {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update("SAZ2-DEVICE-LOCKED".toByteArray(Charsets.UTF_8))
                // Throws UnsupportedArchive when no device secret is given in a non-Portable mode.
                digest.update(deviceSecret ?: throw ArchiveError.UnsupportedArchive("missing device secret"))
                digest.update(raw)
                digest.digest()
            }
        } finally {
            // Outside Portable mode the raw PBKDF2 output is not the key and gets wiped.
            if (mode != StorageMode.Portable) raw.fill(0)
        }
    }

    /**
     * Output is the ciphertext followed by the 16-byte tag, so its length is plain.size + 16.
     */
    private fun encryptAead(key: ByteArray, nonce: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray {
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, nonce))
        c.updateAAD(aad)
        return c.doFinal(plain)
    }

    /**
     * Only tag failures are converted to WrongPassword; callers decide whether that means a bad
     * password or a damaged chunk.
     */
    private fun decryptAead(key: ByteArray, nonce: ByteArray, cipherPlusTag: ByteArray, aad: ByteArray): ByteArray {
        try {
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            c.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, nonce))
            c.updateAAD(aad)
            return c.doFinal(cipherPlusTag)
        } catch (e: javax.crypto.AEADBadTagException) {
            throw ArchiveError.WrongPassword(e)
        }
    }

    /**
     * Example: fileIndex 1, chunkIndex 258 gives bytes 4..7 = 00 00 00 01 and 8..11 = 00 00 01 02,
     * big-endian, after 4 random bytes.
     */
    private fun chunkNonce(fileIndex: Int, chunkIndex: Int): ByteArray {
        val nonce = ByteArray(NONCE_SIZE)
        val rnd = randomBytes(4)
        System.arraycopy(rnd, 0, nonce, 0, 4)
        nonce[4] = (fileIndex ushr 24 and 0xFF).toByte()
        nonce[5] = (fileIndex ushr 16 and 0xFF).toByte()
        nonce[6] = (fileIndex ushr 8 and 0xFF).toByte()
        nonce[7] = (fileIndex and 0xFF).toByte()
        nonce[8] = (chunkIndex ushr 24 and 0xFF).toByte()
        nonce[9] = (chunkIndex ushr 16 and 0xFF).toByte()
        nonce[10] = (chunkIndex ushr 8 and 0xFF).toByte()
        nonce[11] = (chunkIndex and 0xFF).toByte()
        return nonce
    }

    /**
     * Magic followed by the raw header bytes, with no length prefix.
     */
    private fun aadForManifest(headerBytes: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        bos.write(MAGIC)
        bos.write(headerBytes)
        return bos.toByteArray()
    }

    /**
     * Magic, header, then three big-endian ints: file index, chunk index, payload length.
     */
    private fun aadForChunk(headerBytes: ByteArray, fileIndex: Int, chunkIndex: Int, size: Int): ByteArray {
        val bos = ByteArrayOutputStream()
        DataOutputStream(bos).use {
            it.write(MAGIC)
            it.write(headerBytes)
            it.writeInt(fileIndex)
            it.writeInt(chunkIndex)
            it.writeInt(size)
        }
        return bos.toByteArray()
    }

    /**
     * Pads the first [length] bytes of [chunk] with zeros to the next multiple of [block].
     * A length of `0` stays empty.
     */
    private fun padToBlock(chunk: ByteArray, length: Int, block: Int): ByteArray {
        // Rounds up: length 5000, block 4096 gives (5000 + 4095) / 4096 = 2 blocks, 8192 bytes;
        // length 4096 stays 4096; length 0 gives 0.
        val padded = ((length + block - 1) / block) * block
        if (padded == length) return chunk.copyOf(length)
        val out = ByteArray(padded)
        System.arraycopy(chunk, 0, out, 0, length)
        return out
    }

    // ------------------------------------------------------------------
    // Stream helpers
    // ------------------------------------------------------------------

    /** Reads a 4-byte length and rejects values outside `0..maximum` (no oversized allocation). */
    private fun DataInputStream.readBoundedInt(maximum: Int, field: String): Int {
        // Reads a big-endian int; values above 2^31 - 1 arrive negative and are rejected by the
        // range check.
        val length = readInt()
        if (length < 0 || length > maximum) {
            throw ArchiveError.SizeLimitExceeded("SAZ $field exceeds limit")
        }
        return length
    }

    /**
     * Loops because read may return fewer bytes than asked; any end of stream before length bytes
     * throws EOFException.
     */
    private fun readExact(input: InputStream, length: Int): ByteArray {
        val out = ByteArray(length)
        var offset = 0
        while (offset < length) {
            val read = input.read(out, offset, length - offset)
            if (read < 0) throw EOFException("truncated")
            offset += read
        }
        return out
    }

    /** Fills [buf] as far as the stream allows; returns -1 only when no byte was left. */
    private fun readFull(input: InputStream, buf: ByteArray): Int {
        // A short final chunk returns its byte count, so only a fully empty read reports -1.
        var offset = 0
        while (offset < buf.size) {
            val read = input.read(buf, offset, buf.size - offset)
            if (read < 0) break
            offset += read
        }
        return if (offset == 0) -1 else offset
    }

    /**
     * Buffer is at most 64 KB and at least 1 byte, so length 0 allocates one byte and reads
     * nothing.
     */
    private fun drainExact(input: InputStream, length: Int) {
        var remaining = length
        val buf = ByteArray(minOf(65_536, maxOf(1, length)))
        while (remaining > 0) {
            val read = input.read(buf, 0, minOf(buf.size, remaining))
            if (read < 0) throw EOFException("truncated")
            remaining -= read
        }
    }

    /**
     * Two lowercase hex digits per byte, so a 32-byte SHA-256 becomes 64 characters.
     */
    private fun ByteArray.toHex(): String {
        val sb = StringBuilder()
        for (b in this) sb.append("%02x".format(Locale.US, b))
        return sb.toString()
    }

    /**
     * No padding: a 16-byte salt encodes to 22 characters instead of 24.
     */
    private fun ByteArray.toBase64(): String = Base64.getEncoder().withoutPadding().encodeToString(this)

    /**
     * The basic decoder accepts input without padding, so values from toBase64 decode back
     * unchanged.
     */
    private fun String.fromBase64(): ByteArray = Base64.getDecoder().decode(this)
}
