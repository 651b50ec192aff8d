package unnamed

import com.ellalix.securesaz.MainActivity
import com.ellalix.securesaz.archive.SazFormat
import com.ellalix.securesaz.domain.security.NullOutputStream
import com.ellalix.securesaz.domain.security.SafeArchivePath
import com.ellalix.securesaz.engine.api.SazEngineImpl
import java.io.File

/** Several small one-argument functions sharing one class; [kind] selects the body, [arg] is its captured value. */
class FunctionAdapter(
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
) : (Any?) -> Any? {

    @Suppress("UNUSED_PARAMETER")
    constructor(activity: MainActivity, onPassword: (SecretChars) -> Unit) : this(7, onPassword)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        // Printing a collection that contains itself would otherwise recurse without end.
        0 -> if (value === arg) "(this Collection)" else value.toString()
        1 -> {
            val relative = File((value as File).toRelativeString(arg as File))
            // Always report '/'-separated paths.
            if (File.separatorChar != '/') {
                relative.path.replace(File.separatorChar, '/')
            } else {
                relative.path
            }
        }
        2 -> (value as OperationState).copy(progress = arg as OperationProgress)
        // Keeps at most the first 80 items in the state.
        3 -> (value as OperationState).copy(items = (arg as List<*>).take(80))
        4 -> (value as OperationState).copy(phase = OperationPhase.CLEANING_UP, message = arg as String)
        5 -> {
            val progress = value as ArchiveProgress
            (arg as ProgressSink).report(
                ProgressEvent(ProgressStage.PRE_TEST, progress.currentEntry, progress.bytesDone, progress.bytesTotal),
            )
            Unit
        }
        6 -> throw NullPointerException()
        7 -> {
            // The caller's buffer is zeroed even when it was empty, so no entered character stays
            // behind in it.
            val chars = value as CharArray
            // Hand over a copy of the entered characters, then wipe the original buffer.
            val secret = if (chars.isEmpty()) SecretChars(null) else SecretChars(chars.copyOf())
            chars.fill('\u0000')
            (arg as (SecretChars) -> Unit)(secret)
            Unit
        }
        8 -> {
            val allowed = arg as Set<*>
            val entry = value as SazFormat.Entry
            // An empty allow-set selects every entry. Other entries are matched by their
            // normalized path, the same form the set holds.
            if (allowed.isEmpty() || SafeArchivePath.normalize(entry.name).normalizedPath in allowed) {
                // Selected entries are written to NullOutputStream, so they are decompressed but
                // nothing is kept.
                NullOutputStream
            } else {
                // Entries outside the allow-set get no stream.
                null
            }
        }
        else -> SazEngineImpl.itemAt(arg as List<*>, value as Int)
    }
}
