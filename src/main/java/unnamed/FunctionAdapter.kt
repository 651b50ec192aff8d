/*
 * Bundles several one-argument transformations behind Transformer2, so each instance acts as one
 * fixed function. kind picks which branch of transform runs, and arg is the value that branch
 * captured. The branches cover text rendering, '/'-separated relative paths, ArchiveJob copies,
 * progress forwarding, password handoff, allow-list stream choice and list indexing.
 */
package unnamed

import com.ellalix.securesaz.MainActivity
import com.ellalix.securesaz.archive.SazFormat
import com.ellalix.securesaz.domain.security.SafeArchivePath
import com.ellalix.securesaz.engine.api.SazEngineImpl
import java.io.File
import kotlin.Unit

/** Several small one-argument functions sharing one class; [kind] selects the body, [arg] is its captured value. */
class FunctionAdapter(
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
) : Transformer2<Any?, Any?> {

    /**
     * Builds the password-handoff variant (kind 7) around onPassword; the activity argument is not
     * stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: MainActivity, onPassword: (ArchiveCredentials) -> Unit) : this(7, onPassword)

    @Suppress("UNCHECKED_CAST")
    override fun transform(value: Any?): Any? = when (kind) {
        // Uses the marker only when value is the very same object as arg (identity, not equality).
        0 -> if (value === arg) "(this Collection)" else value.toString()
        1 -> {
            // Computes the path of the File value relative to the base File in arg, e.g.
            // /a/b/c.txt against /a gives b/c.txt.
            val relative = File((value as File).toRelativeString(arg as File))
            // Always report '/'-separated paths.
            if (File.separatorChar != '/') {
                relative.path.replace(File.separatorChar, '/')
            } else {
                relative.path
            }
        }
        2 -> ArchiveJob.copy(value as ArchiveJob, null, arg as ArchiveJobProgress, false, null, null, 0L, 0x5A8)
        3 -> ArchiveJob.copy(value as ArchiveJob, null, null, false, null, (arg as List<String>).take(80), 0L, 0x4B8)
        4 -> ArchiveJob.copy(value as ArchiveJob, TaskState.CLEANING_UP, null, false, arg as String, null, 0L, 0x530)
        5 -> {
            // Re-wraps raw archive progress as a PRE_TEST stage update for the consumer in arg.
            val progress = value as ArchiveProgress
            (arg as ConvertingConsumer).transform(
                Progress2(Stage.PRE_TEST, progress.currentFile, progress.doneBytes, progress.totalBytes),
            )
            Unit
        }
        6 -> throw NullPointerException()
        7 -> {
            val chars = value as CharArray
            // Hand over a copy of the entered characters, then wipe the original buffer.
            val secret = if (chars.isEmpty()) ArchiveCredentials(null) else ArchiveCredentials(chars.copyOf())
            chars.fill('\u0000')
            (arg as (ArchiveCredentials) -> Unit)(secret)
            Unit
        }
        8 -> {
            val allowed = arg as Set<*>
            val entry = value as SazFormat.Entry
            // An empty allow-set admits every entry. Otherwise the entry name is normalized first,
            // so it matches the normalized allow-list, and rejected entries get null.
            if (allowed.isEmpty() || SafeArchivePath.normalize(entry.name).normalizedPath in allowed) {
                NullOutputStream3.INSTANCE
            } else {
                null
            }
        }
        else -> SazEngineImpl.itemAt(arg as List<*>, value as Int)
    }
}
