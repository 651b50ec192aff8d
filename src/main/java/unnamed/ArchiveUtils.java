/*
 * Static helpers that classify files by name and leading bytes, hash archives and strings, check
 * arguments and characters, and start previews from a MainActivity. detectMimeType and
 * startsWithBytes supply the byte-signature tests that isMimeMismatch and previewFile rely on. The
 * two entry-preview methods share one sequence. Each makes a fresh folder under the cache's
 * "archive_preview" directory and picks a size limit from the kind detected for the entry name. It
 * rejects oversized entries, then calls beginProgress and hands three task objects to
 * backgroundWorker.replaceTask. previewFile then chooses between the built-in preview, a hex dump,
 * and another app.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellalix.securesaz.MainActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

public abstract class ArchiveUtils {
    /**
     * Shared instance built from three nulls; being final, the reference never changes, unlike
     * shared below.
     */
    public static final PendingAction EMPTY = new PendingAction(null, null, null);
    /**
     * Mutable static that starts null; nothing in this class assigns it, and every caller in the
     * process sees the same value.
     */
    public static PendingAction shared;

    /**
     * Classifies by the lowercased text after the last '.', so "Photo.JPG" gives "media". A name
     * with no dot or an unlisted suffix, such as "a.tar.gz" with suffix "gz", gives "unknown".
     */
    public static String mediaTypeForExtension(String filename) {
        String lower = filename.toLowerCase(Locale.ROOT);
        switch (StringUtils.substringAfterLast(lower, '.', "")) {
            case "gif":
            case "jpg":
            case "jpeg":
            case "png":
            case "mp3":
            case "mp4":
            case "wav":
                return "media";
            case "doc":
            case "docx":
            case "pdf":
            case "rtf":
            case "txt":
                return "document";
            case "zip":
            case "jar":
            case "rar":
            case "rar5":
            case "7z":
            case "saz":
                return "archive";
            case "apk":
            case "dex":
                return "android_package";
            case "so":
                return "native_library";
            case "js":
            case "sh":
            case "ps1":
            case "bat":
            case "cmd":
            case "vbs":
            case "run":
            case "wsf":
            case "jse":
                return "script";
            case "exe":
            case "dll":
            case "com":
            case "msi":
            case "scr":
            case "pif":
                return "executable";
            default:
                return "unknown";
        }
    }

    /**
     * Accepts 2 through 36 inclusive: 36 passes, while 1 and 37 throw with a message showing the
     * allowed range.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36, 1));
        }
    }

    /**
     * Throws IllegalArgumentException with the message formatted by String.format when the
     * expression is false.
     */
    public static void checkArgument(boolean expression, String message, Object... values) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }

    /**
     * Closes after a body that may have failed. A null closeable is skipped. With no pending
     * error a close failure propagates (undeclared); otherwise it is added to the pending error
     * as suppressed, so the body's error stays the one thrown.
     */
    public static void closeWithSuppressed(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            // With no body error the close failure itself must escape, and sneakyThrow lets a
            // checked IOException leave a method that declares none.
            if (cause == null) {
                throw ArchiveUtils.<RuntimeException>sneakyThrow(closeError);
            }
            // In this branch nothing is thrown; the close error travels only as a suppressed entry
            // on cause.
            cause.addSuppressed(closeError);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast checks nothing at run time and the original throwable,
        // checked or not, is thrown unchanged; the RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }

    /**
     * Reads the archive once for its identity: size, SHA-256, SHA-384, SHA-512 and SHA3-512 as
     * lowercase hex (SHA3-512 is null where the platform lacks it). Cancellation is checked before
     * every read. A failure to open or read, and cancellation, end in PreflightException.
     */
    public static ArchiveHashResult computeDigests(String name, ResultSupplier opener, ResultSupplier cancelled) throws PreflightException {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            MessageDigest sha384 = MessageDigest.getInstance("SHA-384");
            MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
            // SHA3-512 is optional: a platform without it leaves sha3 null and the result's SHA3
            // field null instead of failing the whole hash.
            MessageDigest sha3;
            try {
                sha3 = MessageDigest.getInstance("SHA3-512");
            } catch (NoSuchAlgorithmException unavailable) {
                sha3 = null;
            }
            long size = 0L;
            // The opener's result is cast to InputStream; try-with-resources closes it on normal
            // end, cancellation or read failure, and a wrong type ends as PreflightException
            // through the generic catch.
            try (InputStream input = (InputStream) opener.get()) {
                byte[] buffer = new byte[65536];
                while (true) {
                    // Checked before each read, so once cancelled no further read starts; only a
                    // read already under way completes.
                    if ((Boolean) cancelled.get()) {
                        throw new PreflightException("Hashing was cancelled", null);
                    }
                    int read = input.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    sha256.update(buffer, 0, read);
                    sha384.update(buffer, 0, read);
                    sha512.update(buffer, 0, read);
                    if (sha3 != null) {
                        sha3.update(buffer, 0, read);
                    }
                    // Example: a 100,000-byte file can arrive as reads of 65,536 and 34,464 bytes,
                    // so size ends at 100,000 and every digest covers the same bytes.
                    size += read;
                }
            }
            ValueConverter hex = new ValueConverter(16);
            // Each digest is finished once here; SHA-256 yields 32 bytes, so 64 hex characters,
            // SHA-384 gives 96, and SHA-512 and SHA3-512 give 128.
            return new ArchiveHashResult(name, size, ByteArrays.toHex(sha256.digest(), hex), ByteArrays.toHex(sha384.digest(), hex),
                    ByteArrays.toHex(sha512.digest(), hex), sha3 == null ? null : ByteArrays.toHex(sha3.digest(), hex));
        } catch (PreflightException e) {
            throw e;
        } catch (Throwable e) {
            throw new PreflightException("Archive could not be hashed: " + e.getMessage(), e);
        }
    }

    /**
     * Asks for a folder name and passes the field, tree URI and parent document id to the OK
     * handler; without a chosen tree it only shows a toast.
     */
    public static final void showCreateFolderDialog(MainActivity activity) {
        FileManagerPanelState state = activity.browseState;
        Uri treeUri = state.treeUri;
        if (treeUri == null) {
            activity.toast(activity.getString("fm.no.root"));
            return;
        }
        // The folder shown is the parent. Before any navigation there is no current folder, so the
        // root is used: the internal root path for a "file" tree, else the tree's root document.
        String parentDocId = state.currentDocId;
        if (parentDocId == null) {
            parentDocId = Utils.equalsNullSafe(treeUri.getScheme(), "file") ? activity.getInternalRoot() : DocumentsContract.getTreeDocumentId(treeUri);
        }
        EditText input = new EditText(activity);
        // Input type 1 is InputType.TYPE_CLASS_TEXT, a plain text field.
        input.setInputType(1);
        input.setHint(activity.getString("filemanager.folder.name"));
        UiTheme.styleEditText(input);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.getString("filemanager.folder.name"))
                .setView(input).setPositiveButton(activity.getString("button.ok"), new DialogClickHandler(activity, input, treeUri, parentDocId, 5))
                .setNegativeButton(activity.getString("button.cancel"), null);
        Utils.showStyledDialog(builder);
    }

    /**
     * Identical chars match at once. With ignoreCase, uppercase forms are compared, so 'a' and 'A'
     * both give 'A' and match.
     */
    public static final boolean charEquals(char ch1, char ch2, boolean ignoreCase) {
        if (ch1 == ch2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCh1 = Character.toUpperCase(ch1);
        char upperCh2 = Character.toUpperCase(ch2);
        if (upperCh1 == upperCh2) {
            return true;
        }
        // A second pass lowercases the uppercase forms, catching letters whose uppercase forms
        // differ but whose lowercase forms agree.
        char lowerCh1 = Character.toLowerCase(upperCh1);
        char lowerCh2 = Character.toLowerCase(upperCh2);
        return lowerCh1 == lowerCh2;
    }

    /**
     * Hashes prefix followed by value as UTF-8, with a null prefix counting as empty. So (null,
     * "abc"), ("", "abc") and ("a", "bc") all give the same 64-character lowercase hex string.
     */
    public static String sha256Hex(String prefix, String value) throws NoSuchAlgorithmException {
        byte[] bArrBytes = (prefix == null ? "" : prefix).concat(value).getBytes(StandardCharsets.UTF_8);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(bArrBytes);
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Each byte becomes two zero-padded lowercase hex digits; %x on a negative Byte prints
            // its unsigned form, so 10 gives "0a" and -1 gives "ff".
            hex.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }
        return hex.toString();
    }

    /**
     * Only names ending in .jpg, .jpeg, .png or .pdf can mismatch; other names and an empty or
     * null header give false. A .png whose header hits no signature passes, since detectMimeType
     * falls back to the same suffix. A .png whose header matches the PDF signature gives true.
     */
    public static boolean isMimeMismatch(String filename, byte[] header) {
        if (header == null || header.length == 0) {
            return false;
        }
        String name = filename.toLowerCase(Locale.ROOT);
        String detectedMime = detectMimeType(header, filename);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            if (!detectedMime.equals("image/jpeg")) {
                return true;
            }
        } else if (name.endsWith(".png")) {
            if (!detectedMime.equals("image/png")) {
                return true;
            }
        } else if (name.endsWith(".pdf") && !detectedMime.equals("application/pdf")) {
            return true;
        }
        return false;
    }

    /**
     * Builds "phase: OK" plus a symbol and count for each nonzero counter: renamed ↻, replaced ⇄,
     * skipped ⊘. With renamed 2 and skipped 1 the details are "↻2" and "⊘1"; zero counts add
     * nothing.
     */
    public static String formatResultSummary(String phase, WriteTally rc) {
        StringBuilder prefix = new StringBuilder();
        prefix.append(phase).append(": OK");
        DetailList details = ArchiveTasks2.newDetailList();
        int nr = rc.renamedCount;
        if (nr > 0) {
            details.add("↻" + nr);
        }
        int nrep = rc.replacedCount;
        if (nrep > 0) {
            details.add("⇄" + nrep);
        }
        int nbl = rc.skippedCount;
        if (nbl > 0) {
            details.add("⊘" + nbl);
        }
        DetailList capped = ArchiveTasks2.finishLog(details);
        // Parentheses appear only when the list from finishLog is non-empty, its items joined with
        // single spaces.
        if (!capped.isEmpty()) {
            prefix.append(" (").append(CollectionUtils.joinToString(capped, " ", null, null, null, 62)).append(")");
        }
        return prefix.toString();
    }

    /**
     * isSpaceChar adds Unicode space separators that isWhitespace leaves out, such as the no-break
     * space U+00A0, so both kinds count as blank.
     */
    public static boolean isBlankChar(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Byte signatures win over the name and are tried in a fixed order, the first match returning;
     * a header shorter than a signature cannot match it. A null or empty header returns
     * octet-stream without looking at the name.
     */
    public static String detectMimeType(byte[] header, String fileName) {
        if (header == null || header.length == 0) {
            return "application/octet-stream";
        }
        byte[] probe = header;
        if (startsWithBytes(probe, 80, 75, 3, 4)) {
            return "application/zip";
        }
        if (startsWithBytes(probe, 55, 122, 188, 175)) {
            return "application/x-7z-compressed";
        }
        if (startsWithBytes(probe, 82, 97, 114, 33)) {
            return "application/vnd.rar";
        }
        if (startsWithBytes(probe, 37, 80, 68, 70)) {
            return "application/pdf";
        }
        if (startsWithBytes(probe, 137, 80, 78, 71)) {
            return "image/png";
        }
        if (startsWithBytes(probe, 255, 216, 255)) {
            return "image/jpeg";
        }
        if (startsWithBytes(probe, 77, 90)) {
            return "application/x-msdownload";
        }
        // Name fallback, used only when no signature matched: "scan.PDF" gives application/pdf,
        // and an unlisted suffix gives application/octet-stream.
        String lowerName = fileName.toLowerCase(Locale.ROOT);
        String extRaw = StringUtils.substringAfterLast(lowerName, '.', "");
        switch (extRaw) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * Tries the built-in preview first; if that declines, the file's first bytes and the display
     * name choose between a hex dump dialog and a content URI sent to another app. Errors are
     * shown to the user, not thrown.
     */
    public static final void previewFile(MainActivity activity, File file, String displayName, Navigator navigator) {
        boolean opened;
        try {
            opened = ArchivePreviewUi.showFilePreview(activity, file, displayName, navigator);
        } catch (Throwable e) {
            activity.showMessage(activity.formatString("premium.msg.open_file_failed", displayName, activity.describeError(e)));
            return;
        }
        if (opened) {
            return;
        }
        byte[] head;
        // One read of up to 512 bytes; a short read keeps only what arrived, and an unreadable
        // file gives an empty head, which fails every signature test below.
        try (FileInputStream stream = new FileInputStream(file)) {
            byte[] buffer = new byte[512];
            int read = stream.read(buffer);
            head = read <= 0 ? new byte[0] : Arrays.copyOf(buffer, read);
        } catch (Throwable e) {
            head = new byte[0];
        }
        // The extension for the binary check comes from displayName, not from the file's own name.
        String extension = MiscUtils.toLowerCaseWithLocale(Locale.US, StringUtils.substringAfterLast(displayName, '.', ""), Locale.US);
        // Executables, ELF and DEX files are shown as a hex dump instead of being handed to another app
        if (MimeUtils.binaryExtensions.contains(extension) || startsWithBytes(head, 77, 90)
                || startsWithBytes(head, 127, 69, 76, 70) || startsWithBytes(head, 'd', 'e', 'x', '\n')) {
            byte[] bytes;
            // The dump covers only one read of up to 4096 bytes, while the summary line also
            // reports the full file length.
            try (FileInputStream stream = new FileInputStream(file)) {
                byte[] buffer = new byte[4096];
                int read = stream.read(buffer);
                bytes = read <= 0 ? new byte[0] : Arrays.copyOf(buffer, read);
            } catch (Throwable e) {
                bytes = new byte[0];
            }
            StringBuilder dump = new StringBuilder();
            // Rows hold 16 bytes: offset 0 opens "00000000  " and offset 16 opens "00000010  ".
            // Each byte prints as two uppercase hex digits and a space, and a row ends after
            // column 15 or the last byte. So 20 bytes give one full row and one row of 4.
            for (int offset = 0; offset < bytes.length; offset++) {
                int column = offset % 16;
                if (column == 0) {
                    dump.append(String.format(Locale.US, "%08X  ", offset));
                }
                dump.append(String.format(Locale.US, "%02X ", bytes[offset] & 0xff));
                if (column == 15 || offset == bytes.length - 1) {
                    dump.append('\n');
                }
            }
            TextView view = new TextView(activity);
            view.setText(activity.formatString("preview.binary.summary", bytes.length, ArchiveTasks2.formatSize(file.length()))
                    + "\n\n" + dump);
            view.setTextSize(13.0F);
            view.setTypeface(Typeface.MONOSPACE);
            view.setTextColor(UiTheme.textColor());
            view.setPadding(activity.dp(14), activity.dp(10), activity.dp(14), activity.dp(10));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(displayName);
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(view);
            Utils.showStyledDialog(builder.setView(scroll).setPositiveButton(activity.getString("button.close"), null));
            return;
        }
        File parentFile = file.getParentFile();
        // The URI path needs the parent folder's name, so a file with no parent folder cannot be
        // addressed and gets the failure message.
        String parentName = parentFile != null ? parentFile.getName() : null;
        if (parentName == null) {
            activity.showMessage(activity.formatString("premium.msg.open_file_failed", displayName, activity.getString("preview.open.failed")));
            return;
        }
        // The authority is the package name plus ".archivepreview", and the two path segments are
        // the parent folder name and the file name.
        Uri uri = new Uri.Builder().scheme("content")
                .authority(activity.getPackageName() + ".archivepreview").appendPath(parentName)
                .appendPath(file.getName()).build();
        String mime = MimeUtils.mimeTypeFor(displayName, 2, head);
        if (mime.equals("application/octet-stream")) {
            mime = null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        // The read grant plus the ClipData below let the receiving app open the content URI;
        // ClipData carries the grant through the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClipData(ClipData.newUri(activity.getContentResolver(), file.getName(), uri));
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString("archive.preview.title")));
        } catch (Throwable e) {
            // No matching app gets its own message; any other launch error is described.
            activity.showMessage(activity.formatString("premium.msg.open_file_failed", displayName,
                    e instanceof ActivityNotFoundException ? activity.getString("preview.no_compatible_app")
                            : activity.describeError(e)));
        }
    }

    /**
     * Clears preview folders over a day old and makes a fresh folder. Entries above a size limit,
     * chosen by the kind detected from the entry name, are rejected. Otherwise it shows progress
     * and queues the work on backgroundWorker, passing the target file and the limit.
     */
    public static final void openArchivePreview(MainActivity activity, Uri archiveUri, String archiveName, SafeEntry entry,
            ArchiveCredentials credentials, Navigator navigator, Transformer2 progress) {
        String entryName = entry.name;
        File previewRoot = new File(activity.getCacheDir(), "archive_preview");
        previewRoot.mkdirs();
        File[] old = previewRoot.listFiles();
        if (old != null) {
            // Drop preview folders older than one day
            for (File oldDir : old) {
                if (System.currentTimeMillis() - oldDir.lastModified() > 86400000L) {
                    try {
                        // Deletion errors are ignored so one stale folder cannot stop this
                        // preview.
                        PathUtils.deleteRecursively(oldDir);
                    } catch (Throwable th) {
                    }
                }
            }
        }
        // Current millis, an underscore and the random int in unsigned hex, where -1 gives
        // "ffffffff", so two previews in the same millisecond still get separate folders unless
        // the random values collide.
        String dirName = System.currentTimeMillis() + "_" + Integer.toHexString(new SecureRandom().nextInt());
        File dir = new File(previewRoot, dirName);
        dir.mkdirs();
        // Only the last path segment names the file, so "docs/a/report.pdf" gives "report.pdf"; a
        // blank segment, as from "docs/", falls back to "preview.bin" before sanitizing.
        String baseName = StringUtils.substringAfterLast(entryName, '/', entryName);
        String artifact = MainActivity.sanitizeFileName(StringUtils.isBlank(baseName) ? "preview.bin" : baseName);
        File targetFile = new File(dir, artifact);
        // Size limit depends on the kind of entry
        long limit;
        // Limits are 16 MiB for kind ordinal 0, 256 MiB for 1, 4, 5 and 6, and 1 GiB for 2 and 3;
        // other ordinals reach throwArchiveRuntime.
        switch (MimeUtils.detect(entryName, null, null, 6).ordinal()) {
            case 0:
                limit = 16777216L;
                break;
            case 1:
            case 4:
            case 5:
            case 6:
                limit = 268435456L;
                break;
            case 2:
            case 3:
                limit = 1073741824L;
                break;
            default:
                ArchiveErrors.throwArchiveRuntime();
                return;
        }
        // An oversized entry removes the just-created folder before the message, which states the
        // limit.
        if (entry.sizeBytes > limit) {
            try {
                PathUtils.deleteRecursively(dir);
            } catch (Throwable th) {
            }
            activity.showMessage(activity.formatString("preview.too_large", ArchiveTasks2.formatSize(limit)));
            return;
        }
        activity.beginProgress(activity.getString("archive.preview.title"));
        activity.backgroundWorker.replaceTask(new ActivityAction(activity, entry.name, 1),
                new ExtractionTask(activity, entry, navigator, archiveName, dir, progress, archiveUri),
                new FileImportFunction(activity, archiveUri, archiveName, credentials, entry, targetFile, limit));
    }

    /**
     * Works like openArchivePreview for a document entry, with three differences. Directories are
     * ignored, the entry's MIME type joins the name in choosing the kind, and old preview folders
     * are not cleared here.
     */
    public static final void openPremiumPreview(MainActivity activity, DocumentEntry entry, Navigator navigator) {
        String entryName = entry.name;
        if (entry.isDirectory) {
            return;
        }
        File previewRoot = new File(activity.getCacheDir(), "archive_preview");
        previewRoot.mkdirs();
        String dirName = System.currentTimeMillis() + "_" + Integer.toHexString(new SecureRandom().nextInt());
        File archiveDir = new File(previewRoot, dirName);
        archiveDir.mkdirs();
        String baseName = StringUtils.substringAfterLast(entryName, '/', entryName);
        String artifact = MainActivity.sanitizeFileName(StringUtils.isBlank(baseName) ? "preview.bin" : baseName);
        File targetFile = new File(archiveDir, artifact);
        long limit;
        // Same limits as openArchivePreview: 16 MiB, 256 MiB or 1 GiB by kind ordinal.
        switch (MimeUtils.detect(entryName, entry.mimeType, null, 4).ordinal()) {
            case 0:
                limit = 16777216L;
                break;
            case 1:
            case 4:
            case 5:
            case 6:
                limit = 268435456L;
                break;
            case 2:
            case 3:
                limit = 1073741824L;
                break;
            default:
                ArchiveErrors.throwArchiveRuntime();
                return;
        }
        // Compares entry.size and removes the new folder before reporting the limit.
        if (entry.size > limit) {
            try {
                PathUtils.deleteRecursively(archiveDir);
            } catch (Throwable th) {
            }
            activity.showMessage(activity.formatString("preview.too_large", ArchiveTasks2.formatSize(limit)));
            return;
        }
        activity.beginProgress(activity.getString("premium.action.preview"));
        activity.backgroundWorker.replaceTask(new ActivityAction(activity, entry.name, 0),
                new ArchiveCreationTask(activity, entry, navigator, archiveDir, 3),
                new UriCopyTask(entry, activity, targetFile, limit));
    }

    /**
     * Copies the reader into a String in 8192-char chunks until read returns -1. The reader stays
     * open, and closing it is the caller's job.
     */
    public static final String readAllText(Reader reader) throws IOException {
        StringWriter buffer = new StringWriter();
        char[] chars = new char[8192];
        for (int len = reader.read(chars); len >= 0; len = reader.read(chars)) {
            buffer.write(chars, 0, len);
        }
        return buffer.toString();
    }

    public static final void openArchiveUri(Uri uri, MainActivity activity, String displayName) {
        // Starts the preview with credentials built from null.
        startArchivePreview(activity, uri, displayName, new ArchiveCredentials(null));
    }

    /**
     * Shows progress first, then queues the three handlers, which share the same credentials, URI
     * and display name, on backgroundWorker.
     */
    public static final void startArchivePreview(MainActivity mainActivity, Uri uri, String displayName, ArchiveCredentials archiveCredentials) {
        mainActivity.beginProgress(mainActivity.getString("archive.preview.title"));
        mainActivity.backgroundWorker.replaceTask(new ActionDispatcher(20, mainActivity),
                new ResultHandler(0, archiveCredentials, uri, mainActivity, displayName),
                new ArchiveLoadHandler(2, archiveCredentials, uri, mainActivity, displayName));
    }

    /**
     * prefix is the data under test and seq the expected values. Bytes are masked to 0..255, so
     * seq must use unsigned values like 255, not -1. Data shorter than seq gives false, and an
     * empty seq gives true.
     */
    public static boolean startsWithBytes(byte[] prefix, int... seq) {
        if (prefix.length < seq.length) {
            return false;
        }
        int i = 0;
        int length = seq.length;
        while (i < length) {
            int b = seq[i];
            int index = i;
            i++;
            if ((prefix[index] & 255) != b) {
                return false;
            }
        }
        return true;
    }

    /**
     * Labels are chosen by ordinal, so reordering ArchiveFormat2 constants changes which label each
     * type gets.
     */
    public static final String archiveTypeLabel(ArchiveFormat2 type) {
        switch (type.ordinal()) {
            case 0:
                return "SAZ2";
            case 1:
                return "SAZ1 (legacy)";
            case 2:
                return "ZIP";
            case 3:
                return "7-Zip";
            case 4:
                return "RAR";
            case 5:
                return "RAR5";
            case 6:
                return "TAR";
            case 7:
                return "TAR.GZ";
            case 8:
                return "TAR.BZ2";
            case 9:
                return "TAR.XZ";
            case 10:
                return "GZ";
            case 11:
                return "BZ2";
            case 12:
                return "XZ";
            case 13:
                return "CPIO";
            case 14:
                return "ISO";
            case 15:
                return "Cabinet (CAB)";
            case 16:
                return "ACE";
            case 17:
                return "ARJ";
            case 18:
                return "LZH/LHA";
            case 19:
                return "Unknown";
            // Ordinals past 19 go to throwArchiveRuntime; the null return follows that call.
            default:
                ArchiveErrors.throwArchiveRuntime();
                return null;
        }
    }
}
