/*
 * Writes archive entries as files under root and reports each file's size and SHA-256. Any name
 * whose canonical path falls outside root is refused with DangerousFileBlocked.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.Hashing
import java.io.File
import java.io.FileInputStream

class DirectoryArchiveTarget(val root: File) : ArchiveProvider {
    override fun getDisplayName(): String = root.absolutePath

    override fun openEntry(name: String, stream: FileInputStream): PublishedFileResult {
        val target = File(root, name)
        val canonicalRoot = root.canonicalFile.toPath()
        if (!target.canonicalFile.toPath().startsWith(canonicalRoot)) throw ArchiveError.DangerousFileBlocked("target escapes output root")
        target.parentFile?.mkdirs()
        // Data is copied into a name.partial sibling first and only renamed onto the target
        // afterwards, so the final name is written solely by the rename; a failed rename raises
        // StoragePermissionIssue.
        val partial = File(target.parentFile, "${target.name}.partial")

        stream.use { input ->
            partial.outputStream().buffered().use { output -> input.copyTo(output) }
        }

        if (!partial.renameTo(target)) {
            throw ArchiveError.StoragePermissionIssue()
        }

        return PublishedFileResult(name, name, true, true, target.length(), target.inputStream().use { Hashing.sha256(it) }, 130)
    }

    /**
     * True only when the name resolves under root and the file there was deleted; any exception
     * yields false.
     */
    override fun accepts(name: String): Boolean = runCatching { File(root, name).let { it.canonicalFile.toPath().startsWith(root.canonicalFile.toPath()) && it.delete() } }.getOrDefault(false)
}
