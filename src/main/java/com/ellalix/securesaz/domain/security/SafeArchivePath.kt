package com.ellalix.securesaz.domain.security

/**
 * Normalizes and sanitizes archive entry paths to prevent directory traversal,
 * NUL-byte injection, control-character spoofing, path-depth abuse, and unsafe
 * device names.
 */
object SafeArchivePath {

  data class Result(
    val ok: Boolean,
    val normalizedPath: String,
    val reasons: List<String>,
  )

  private val controlChars = "[\\u0000-\\u001F\\u007F]".toRegex()

  private val invisibleUnicode = "[\\u200B-\\u200F\\u202A-\\u202E\\u2066-\\u2069]".toRegex()

  private val windowsDrive = "^[a-zA-Z]:[\\\\/].*"
    .toRegex()

  private val reservedWindowsNames = buildSet {
    addAll(listOf("CON", "PRN", "AUX", "NUL", "CONIN$", "CONOUT$"))
    for (i in 1..9) add("COM$i")
    for (i in 1..9) add("LPT$i")
  }

  /**
   * Main entry point: validates an archive path and returns a [Result] indicating
   * whether it is safe, the normalized path, and all detected anomaly reasons.
   */
  fun normalize(path: String, maxLength: Int = 240, maxDepth: Int = 24): Result {
    // A set, because "empty-path" and "encoded-path-traversal" can each be added twice.
    val reasons = mutableSetOf<String>()
    val raw = path.replace('\\', '/').trim()
    // Decodes the original input up to two rounds, so "%252e%252e" becomes "%2e%2e" and then "..".
    val decoded = safeDecode(path, rounds = 2).replace('\\', '/').trim()
    // The encoded-* reasons are only raised when decoding changed the text.
    val sameAfterDecode = decoded == raw

    // Empty path
    if (raw.isBlank()) reasons += "empty-path"
    if (controlChars.containsMatchIn(raw) || controlChars.containsMatchIn(decoded)) reasons += "control-characters"
    if (invisibleUnicode.containsMatchIn(raw) || invisibleUnicode.containsMatchIn(decoded)) reasons += "unicode-spoofing"

    // Absolute path on POSIX or Windows
    if (isAbsolute(raw)) reasons += "absolute-path"
    else if (!sameAfterDecode && isAbsolute(decoded)) reasons += "encoded-path-traversal"

    // Blank segments are dropped, so "a//b/" yields ["a", "b"].
    val parts = raw.split('/').filterNot { it.isBlank() }
    val decodedParts = decoded.split('/').filterNot { it.isBlank() }

    // Path traversal
    if (parts.isNotEmpty() && parts.any { it == "." || it == ".." }) {
      reasons += "path-traversal"
    } else if (!sameAfterDecode && decodedParts.any { it == "." || it == ".." }) {
      reasons += "encoded-path-traversal"
    }

    // Depth
    if (parts.isEmpty()) reasons += "empty-path"
    if (parts.size > maxDepth) reasons += "too-deep"

    // Reserved Windows device names
    if (parts.any { isReservedWindowsName(it) } || decodedParts.any { isReservedWindowsName(it) }) {
      reasons += "reserved-name"
    }

    // Control and invisible characters are replaced in the normalized segments
    val normalized = parts.joinToString("/", transform = ::replaceUnsafeChars)

    // Length
    if (normalized.length > maxLength) reasons += "path-too-long"

    // ok is true only when no reason was found. The normalized path is returned either way.
    return Result(reasons.isEmpty(), normalized, reasons.toList())
  }

  /**
   * Detects archive entries where a parent directory path also exists as a file entry.
   */
  fun parentConflicts(paths: Collection<String>): List<String> {
    val conflicts = mutableListOf<String>()
    // Directory entries with a trailing '/' are excluded, so only files count as conflicting
    // parents.
    val all = paths.filter { !it.endsWith('/') }.toSet()
    for (path in all) {
      // Walk through intermediate path segments to check if any are existing file entries
      val parts = path.split('/')
      var current = ""
      // Stops before the last segment, so a path is never its own parent.
      for (i in 0 until parts.size - 1) {
        if (current.isEmpty()) {
          current = parts[i]
        } else {
          current += "/${parts[i]}"
        }
        if (current in all) {
          conflicts += path
        }
      }
    }
    // With files "a", "a/b" and "a/b/c", "a/b/c" is added once per ancestor. distinct keeps one.
    return conflicts.distinct()
  }

  /** Replaces each control or invisible Unicode character of one path segment with "_". */
  @JvmStatic
  fun replaceUnsafeChars(segment: String): String =
    segment.replace(controlChars, "_").replace(invisibleUnicode, "_")

  private fun isAbsolute(path: String): Boolean {
    return path.startsWith("/") || windowsDrive.matches(path)
  }

  private fun isReservedWindowsName(part: String): Boolean {
    // "con.txt" and " aux .log" both reduce to reserved names.
    return part.substringBefore('.').trim().uppercase() in reservedWindowsNames
  }

  private fun safeDecode(value: String, rounds: Int): String {
    var current = value
    repeat(rounds) {
      // Stops early when no escape is left or a round changes nothing.
      if (!current.contains('%')) return current
      val next = percentDecodeOnce(current)
      if (next == current) return current
      current = next
    }
    return current
  }

  /** Single-pass percent-decoding that preserves invalid sequences unchanged. */
  private fun percentDecodeOnce(value: String): String {
    if (!value.contains('%')) return value
    val out = StringBuilder(value.length)
    var index = 0
    while (index < value.length) {
      val ch = value[index]
      if (ch == '%' && index + 2 < value.length) {
        val byte = value.substring(index + 1, index + 3).toIntOrNull(16)
        if (byte != null) {
          out.append(byte.toChar())
          index += 3
          continue
        }
      }
      out.append(ch)
      index++
    }
    return out.toString()
  }
}
