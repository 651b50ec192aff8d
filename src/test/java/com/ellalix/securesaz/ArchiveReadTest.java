/*
 * Each test builds its fixture straight into external storage (a plain ZIP through java.util.zip,
 * an AES ZIP through zip4j, a SAZ through the engine, or a Shield sidecar byte by byte), starts
 * the program, drives it through menu rows and dialogs, and asserts on shown text or on files
 * written to disk. Labels are fetched with s.activity.translate or formatString, so the tests
 * follow the program's own strings. Background work is met by polling: helpers idle up to ten
 * rounds until a row, field, text or file appears. Rows are found by building each adapter row
 * view, so items outside the visible area can still be found and clicked.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ellalix.securesaz.engine.api.CompressionMode;
import com.ellalix.securesaz.engine.api.CreateArchiveRequest;
import com.ellalix.securesaz.engine.api.DuplicationPolicy;
import com.ellalix.securesaz.engine.api.PrivacyLevel;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.jvm.MemoryArchiveSource;
import com.ellalix.securesaz.engine.jvm.TransactionalMemoryArchiveTarget;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.ArchivePolicy;
import unnamed.ArchiveTasks2;
import unnamed.StorageMode;

/** Reading archives from the Files and Archives tabs: browse, preview, extract, check. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveReadTest {

    // ---------------------------------------------------------------- the tests

    @Test
    public void tappedArchiveListsItsEntriesAndPreviewsOne() throws Exception {
        // Arguments alternate entry path and text; notes.txt sits in a subfolder yet its name must
        // still show in the listing.
        zip("docs.zip", "readme.txt", "hello archive", "sub/notes.txt", "second");
        Screen s = start();
        tap(s, "docs.zip");
        assertShows(s, "readme.txt", "notes.txt");
        tap(s, "readme.txt");
        assertShows(s, "hello archive");
    }

    @Test
    public void encryptedSazAsksForThePasswordBeforeListing() throws Exception {
        // The fixture hides its entry names until the password is given, which the assertFalse
        // below checks before typing it.
        saz("vault.saz", "right-password", "inside.txt", "saz text");
        Screen s = start();
        tap(s, "vault.saz");
        // The password prompt is recognised by its show-password label.
        assertShows(s, s.activity.translate("password.show"));
        assertFalse(s.text(), s.text().contains("inside.txt"));
        type(s, "right-password");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertShows(s, "inside.txt");
        tap(s, "inside.txt");
        assertShows(s, "saz text");
    }

    @Test
    public void wrongPasswordOnAnEntryPreviewAsksAgain() throws Exception {
        aesZip("secret.zip", "right-password", "plan.txt", "the plan");
        Screen s = start();
        tap(s, "secret.zip");
        // Listing this AES ZIP needs no password; only the entry preview asks, and after a wrong
        // one the prompt comes back with the wrong-password message.
        tap(s, "plan.txt");
        type(s, "wrong-password");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertShows(s, s.activity.translate("archive.password.wrong"));
        type(s, "right-password");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertShows(s, "the plan");
    }

    @Test
    public void extractToAnotherFolderLandsTheFilesThereAndOpensIt() throws Exception {
        zip("docs.zip", "readme.txt", "hello archive", "sub/notes.txt", "second");
        // out must exist before the start so it can be tapped in the folder picker.
        File out = new File(storage(), "out");
        out.mkdirs();
        Screen s = start();
        menu(s, "docs.zip", "archive.extract.other");
        tap(s, "out");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // read polls until the file exists, since extraction runs in the background.
        assertEquals("hello archive", read(s, new File(out, "readme.txt")));
        assertEquals("second", read(s, new File(out, "sub/notes.txt")));
        // After extraction the browser moves into out, the folder the files went to.
        assertEquals("out", s.activity.browseState.currentFolderName);
        // The Tasks tab must list the extraction job as COMPLETED.
        s.click(s.activity.translate("premium.tab.tasks"));
        assertShows(s, "COMPLETED");
    }

    @Test
    public void archivesTabExtractUsesTheDefaultFolder() throws Exception {
        zip("docs.zip", "readme.txt", "hello archive");
        File dest = new File(storage(), "dest");
        dest.mkdirs();
        Screen s = start();
        s.click(s.activity.translate("premium.tab.archives"));
        // The folder chosen here becomes the destination the later extract uses without asking
        // again.
        s.click(s.activity.translate("premium.archive.dest.choose"));
        tap(s, "dest");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Clicking the tab again returns to it after the picker closed.
        s.click(s.activity.translate("premium.tab.archives"));
        s.click(s.activity.translate("premium.hero.extract"));
        tap(s, "docs.zip");
        assertEquals("hello archive", read(s, new File(dest, "readme.txt")));
    }

    @Test
    public void extractHereInADocumentTreeWritesThroughTheProvider() throws Exception {
        File tree = new File(storage(), "tree");
        tree.mkdirs();
        zip("tree/docs.zip", "readme.txt", "hello archive", "sub/notes.txt", "second");
        Screen s = DocumentTree.start(tree, false);
        menu(s, "docs.zip", "archive.extract.here");
        // Extraction inside the document tree must produce real files under it, checked directly
        // on disk.
        assertEquals("hello archive", read(s, new File(tree, "readme.txt")));
        assertEquals("second", read(s, new File(tree, "sub/notes.txt")));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneExtracts() throws Exception {
        aesZip("secret.zip", "right-password", "plan.txt", "the plan");
        Screen s = start();
        menu(s, "secret.zip", "archive.extract.here");
        type(s, "wrong-password");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertShows(s, s.activity.translate("archive.password.wrong"));
        // A wrong password must leave nothing behind: plan.txt is absent right after the error
        // message.
        assertFalse(new File(storage(), "plan.txt").exists());
        type(s, "right-password");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("the plan", read(s, new File(storage(), "plan.txt")));
    }

    @Test
    public void suspiciousScriptIsLeftOutWhenOnlySafeFilesAreChosen() throws Exception {
        // run.sh with a shell line is the entry expected to be flagged as suspicious.
        zip("tools.zip", "readme.txt", "fine", "run.sh", "#!/bin/sh");
        Screen s = start();
        menu(s, "tools.zip", "archive.extract.here");
        assertShows(s, s.activity.translate("extract.suspicious.title"), "run.sh");
        // Choosing the safe-files option extracts readme.txt and omits run.sh.
        s.click(s.activity.translate("extract.suspicious.safe"));
        assertEquals("fine", read(s, new File(storage(), "readme.txt")));
        assertFalse(new File(storage(), "run.sh").exists());
    }

    @Test
    public void pathTraversalEntryBlocksTheExtraction() throws Exception {
        // ../../escape.txt points two levels above the storage root; the whole extraction is
        // refused, so good.txt must be absent too.
        zip("evil.zip", "good.txt", "fine", "../../escape.txt", "bad");
        Screen s = start();
        menu(s, "evil.zip", "archive.extract.here");
        // The refusal is expected only as a toast, so this polls the toast rather than screen
        // text, for at most ten idle rounds.
        for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
            s.idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("path-traversal"));
        assertFalse(new File(storage(), "good.txt").exists());
        // Two getParentFile calls reach where ../../ would resolve from the storage root; nothing
        // may be written there.
        assertFalse(new File(storage().getParentFile().getParentFile(), "escape.txt").exists());
    }

    @Test
    public void integrityCheckShowsItsVerdict() throws Exception {
        zip("docs.zip", "readme.txt", "hello archive");
        Screen s = start();
        menu(s, "docs.zip", "file.action.verify");
        // The file menu's verify action must report passed for a well-formed ZIP.
        assertShows(s, s.activity.translate("phx.engine.integrity.passed"));
    }

    @Test
    public void verifyFromTheArchivesTabShowsTheArchiveIntact() throws Exception {
        zip("docs.zip", "readme.txt", "hello archive");
        Screen s = start();
        s.click(s.activity.translate("premium.tab.archives"));
        s.click(s.activity.translate("phx.verify"));
        tap(s, "docs.zip");
        // The Archives tab uses its own passed text, a different key from the file menu's verdict.
        assertShows(s, s.activity.translate("phx.verify.passed"));
    }

    @Test
    public void analysisShowsTheSectionsAndEntries() throws Exception {
        // sub/deeper/notes.txt lies two folders deep, so the depth line is formatted with 2.
        zip("docs.zip", "readme.txt", "hello archive", "sub/deeper/notes.txt", "second");
        Screen s = start();
        menu(s, "docs.zip", "phx.analysis");
        assertShows(s, s.activity.translate("phx.analysis.s5"), "readme.txt", s.activity.formatString("phx.analysis.depth", "2"));
    }

    @Test
    public void securityReportCountsTheRisks() throws Exception {
        zip("tools.zip", "readme.txt", "fine", "run.sh", "#!/bin/sh");
        Screen s = start();
        menu(s, "tools.zip", "phx.report");
        // Of readme.txt and run.sh only the script counts as a risk, so the report is formatted
        // with 1.
        assertShows(s, s.activity.formatString("phx.report.risks", 1));
    }

    @Test
    public void listingShowsEveryEntry() throws Exception {
        zip("docs.zip", "readme.txt", "hello archive", "sub/notes.txt", "second");
        Screen s = start();
        menu(s, "docs.zip", "phx.list");
        // Each line shows the base name and byte length: hello archive is 13 bytes and second is
        // 6.
        assertShows(s, "• readme.txt  13 B", "• notes.txt  6 B");
    }

    @Test
    public void guardTellsAPlainFileFromAnArchive() throws Exception {
        // Plain text with no archive structure must be reported as unrecognised.
        Files.write(new File(storage(), "notes.txt").toPath(), "just text".getBytes(StandardCharsets.UTF_8));
        Screen s = start();
        menu(s, "notes.txt", "phx.guard");
        assertShows(s, s.activity.translate("phx.guard.unrecognized"));
    }

    @Test
    public void shieldSidecarConfirmsAnIntactFile() throws Exception {
        byte[] data = "vault contents".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(storage(), "vault.bin").toPath(), data);
        Files.write(new File(storage(), "vault.bin.phxs").toPath(), sidecar(data));
        Screen s = start();
        // The check runs on the .phxs sidecar next to vault.bin and must report clean when the
        // data matches the manifest.
        menu(s, "vault.bin.phxs", "phx.shield.verify");
        assertShows(s, s.activity.translate("phx.shield.clean"));
    }

    // ---------------------------------------------------------------- archives and files

    static File storage() {
        // The same root that ArchiveCreateTest writes into.
        return Environment.getExternalStorageDirectory();
    }

    /** The file's text, once background work has written it (the file stays missing after ~10 s). */
    static String read(Screen s, File file) throws Exception {
        // At most ten idle rounds; if the file is still missing, readAllBytes throws
        // NoSuchFileException rather than failing an assertion.
        for (int i = 0; i < 10 && !file.exists(); i++) {
            s.idle();
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void zip(String name, String... pathsAndTexts) throws Exception {
        // name is resolved under storage(), so tree/docs.zip lands inside the tree folder, which
        // must already exist.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(storage(), name)))) {
            // Arguments are read in pairs of path and text; an odd count throws on the last path.
            // Paths are stored as given, so a ../ entry reaches the archive unchanged, as the
            // traversal test needs.
            for (int i = 0; i < pathsAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(pathsAndTexts[i]));
                out.write(pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    static void aesZip(String name, String password, String entry, String text) throws Exception {
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setFileNameInZip(entry);
        // zip4j encrypts the single in-memory entry with the password given to the ZipFile.
        try (ZipFile zip = new ZipFile(new File(storage(), name), password.toCharArray())) {
            zip.addStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), parameters);
        }
    }

    static void saz(String name, String password, String entry, String text) throws Exception {
        TransactionalMemoryArchiveTarget target = new TransactionalMemoryArchiveTarget(name);
        // One stored, uncompressed entry with encrypted structure; the true flag and the null
        // arguments are passed through as the engine takes them.
        CreateArchiveRequest request = new CreateArchiveRequest(
                Collections.singletonList(new MemoryArchiveSource(entry, text.getBytes(StandardCharsets.UTF_8), null)), target,
                PrivacyLevel.ENCRYPTED_STRUCTURE, CompressionMode.STORE, DuplicationPolicy.KEEP_ALL, true, null, ArchivePolicy.DEFAULT, null, null);
        // Portable storage needs only the password; getOrThrow makes a failed creation fail the
        // test at once, before any bytes are written.
        new SazEngineImpl(ArchivePolicy.DEFAULT).create(request, password.toCharArray(), StorageMode.Portable, null).getOrThrow();
        // committedBytes is read only after create returned, and those bytes become the file in
        // storage.
        Files.write(new File(storage(), name).toPath(), target.committedBytes());
    }

    /** A PHX Shield sidecar with one copy of a manifest for data: its length and SHA-256, no zones. */
    static byte[] sidecar(byte[] data) throws Exception {
        // Layout: data length as an 8-byte little-endian long, the 32-byte SHA-256 of data, then a
        // zero long, filling exactly 48 bytes.
        ByteBuffer manifest = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        manifest.putLong(data.length).put(MessageDigest.getInstance("SHA-256").digest(data)).putLong(0);
        byte[] payload = manifest.array();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header order: the program's magic bytes, a single byte 1, the payload length as a 4-byte
        // little-endian int and the payload's SHA-256, followed by the payload itself.
        out.write(ArchiveTasks2.magicBytes);
        out.write(1);
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(payload.length).array());
        out.write(MessageDigest.getInstance("SHA-256").digest(payload));
        out.write(payload);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- driving the screen

    /** Starts the program with all-files access, so the Files tab shows the external storage. */
    static Screen start() {
        // The grant must come before Screen.start so the first listing already sees external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return Screen.start();
    }

    /** Taps the list row in front that shows text: a file on the Files tab, an entry, a menu item. */
    static void tap(Screen s, String text) {
        ListView list = null;
        // Looks in the front view first, then the whole decor view, so rows in a dialog and rows
        // on the main screen are both reachable; idles between failed attempts, up to ten.
        for (int i = 0; i < 10 && list == null; i++) {
            list = listWith(s.front(), text);
            if (list == null) {
                list = listWith(s.activity.getWindow().getDecorView(), text);
            }
            if (list == null) {
                s.idle();
            }
        }
        assertTrue("no row '" + text + "' in:\n" + s.text(), list != null);
        int position = position(list, text);
        // The click uses a freshly built row view and the adapter's id, so it works even when the
        // row is off screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        s.idle();
    }

    /** Opens a file row's menu (its MORE button) and picks the item with the label key. */
    static void menu(Screen s, String name, String key) {
        // No retry here, so the row must already be shown; a missing row gives a
        // NullPointerException. MORE is searched in a freshly built view of that row.
        ListView list = listWith(s.front(), name);
        find(list.getAdapter().getView(position(list, name), null, list), "MORE").performClick();
        s.idle();
        tap(s, s.activity.translate(key));
    }

    /** Types text into the password field in front, once background work has opened it. */
    static void type(Screen s, String text) {
        // If no EditText appears after ten rounds, the cast gets null and setText throws
        // NullPointerException.
        for (int i = 0; i < 10 && firstEditText(s.front()) == null; i++) {
            s.idle();
        }
        ((EditText) firstEditText(s.front())).setText(text);
    }

    /** Asserts the front shows every text, once background work has finished. */
    static void assertShows(Screen s, String... texts) {
        // Each text gets its own ten idle rounds, and a failure prints the whole screen text.
        for (String text : texts) {
            for (int i = 0; i < 10 && !s.text().contains(text); i++) {
                s.idle();
            }
            assertTrue(s.text(), s.text().contains(text));
        }
    }

    static View firstEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        // Depth-first in child order, returning the first EditText; any other non-ViewGroup view
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListView listWith(View view, String text) {
        // Only shown ListViews count, so a list on a hidden tab is skipped even when it holds the
        // text.
        if (view instanceof ListView && view.isShown() && position((ListView) view, text) >= 0) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The adapter position whose row shows text, or -1; rows scrolled out of sight count too. */
    static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null recycled view builds a fresh row for each position, so every
            // adapter item is checked, not only the children on screen.
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The view under view, shown or not, with that text or content description. */
    static View find(View view, String text) {
        // A TextView matches by its exact text and any view by its exact content description.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
