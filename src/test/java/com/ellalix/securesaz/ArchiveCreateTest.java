/*
 * Drives the program under Robolectric through the Screen helper: tests write a.txt and b.txt into
 * external storage, click through the Files or Archives tab to create a ZIP or SAZ archive, wait
 * for the background job, then read the result back with zip4j or the SAZ engine and format. SAZ
 * creation goes through a faked create-document picker whose reply carries the target Uri. The
 * Downloads test backs one MediaStore row with a real file so the fallback's bytes can be checked.
 * Tapping and typing in the device-locked test reuse ArchiveReadTest's polling helpers, and every
 * wait is bounded so a stuck job fails with the screen text.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Switch;
import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.SazFormat;
import com.ellalix.securesaz.engine.api.EngineResult;
import com.ellalix.securesaz.engine.api.ExtractArchiveRequest;
import com.ellalix.securesaz.engine.api.ListArchiveRequest;
import com.ellalix.securesaz.engine.api.ListArchiveResult;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.api.VerifyMode;
import com.ellalix.securesaz.engine.jvm.MemoryArchiveDirectoryTarget;
import com.ellalix.securesaz.engine.jvm.MemoryArchiveSource;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.ArchivePolicy;
import unnamed.DeviceSecretWrapper;

/** Archives made from the Files tab, the Archives tab and added sources, and the Downloads fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ArchiveCreateTest {
    /**
     * Every password field filled by fill gets this text, and the archives are opened with it
     * afterwards; the wrong-password checks rely on it differing from "wrong password".
     */
    static final String PASSWORD = "correct horse 42";
    /**
     * Each test writes its fixtures here and reads the created archives back from here.
     */
    final File root = Environment.getExternalStorageDirectory();

    /** Two text files in the storage root, then the program starts with all-files access on that root. */
    Screen startWithTwoFiles() throws IOException {
        Files.writeString(new File(root, "a.txt").toPath(), "alpha");
        Files.writeString(new File(root, "b.txt").toPath(), "beta");
        // Writing before the start means both files already exist when the screen opens.
        return Screen.start();
    }

    @Test
    public void zipOfTwoSelectedFilesReadsBack() throws Exception {
        Screen s = startWithTwoFiles();
        s.click("a.txt"); // the row's check circle
        s.click("b.txt");
        // With both rows checked, COMPRESS opens a naming dialog that must suggest archive.zip;
        // the assertion message is the whole screen text, shown on failure.
        s.click("COMPRESS");
        assertTrue(s.text(), s.texts().contains("archive.zip"));
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(s, "ZIP archive created: archive.zip");
        // The archive is read back with zip4j, independent of the program's own reader; no
        // password is passed, matching the unencrypted expectation.
        try (ZipFile zip = new ZipFile(new File(root, "archive.zip"))) {
            assertFalse(zip.isEncrypted());
            assertEquals("alpha", read(zip, "a.txt"));
            assertEquals("beta", read(zip, "b.txt"));
        }
    }

    @Test
    public void aesZipFromArchivesTabOpensOnlyWithItsPassword() throws Exception {
        Screen s = startWithTwoFiles();
        s.click("Archives");
        // switchOf climbs from the label to the row whose last child is the Switch; toggling it
        // before Create is what makes the flow ask for a new password below.
        switchOf(Screen.find(s.front(), "Password protection")).performClick();
        s.click("Create");
        s.clickRow("a.txt");
        s.clickRow("b.txt");
        // The button label carries the count of picked rows, so it reads (2) only after both
        // clickRow calls took effect.
        s.click("Create archive (2)");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE); // name: archive.zip
        assertTrue(s.text(), s.texts().contains("Create encrypted ZIP"));
        // Both password fields receive PASSWORD, so the entry and its confirmation match.
        newPassword(s);
        waitFor(s, "Encrypted ZIP archive created: archive.zip");
        File archive = new File(root, "archive.zip");
        // Opening with a wrong password does not fail and isEncrypted still answers; the failure
        // is expected only when an entry is read, hence assertThrows around read.
        try (ZipFile zip = new ZipFile(archive, "wrong password".toCharArray())) {
            assertTrue(zip.isEncrypted());
            assertThrows(ZipException.class, () -> read(zip, "a.txt"));
        }
        try (ZipFile zip = new ZipFile(archive, PASSWORD.toCharArray())) {
            assertEquals("alpha", read(zip, "a.txt"));
            assertEquals("beta", read(zip, "b.txt"));
        }
    }

    @Test
    public void nameConflictIsResolvedByANewName() throws Exception {
        // A non-archive a.zip occupies the name proposed for a single selected a.txt, which forces
        // the conflict dialog.
        Files.writeString(new File(root, "a.zip").toPath(), "not an archive");
        Screen s = startWithTwoFiles();
        s.click("a.txt");
        s.click("COMPRESS");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE); // name: a.zip, which is taken
        assertTrue(s.text(), s.texts().contains("A file with this name already exists"));
        s.dialogButton(AlertDialog.BUTTON_NEUTRAL); // New name
        s.type("other.zip");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(s, "ZIP archive created: other.zip");
        // The old a.zip must keep its text, proving the new-name path did not overwrite it.
        assertEquals("not an archive", Files.readString(new File(root, "a.zip").toPath()));
        try (ZipFile zip = new ZipFile(new File(root, "other.zip"))) {
            assertEquals("alpha", read(zip, "a.txt"));
        }
    }

    @Test
    public void sazOfAddedSourcesReadsBackWithItsPassword() throws Exception {
        Screen s = startWithTwoFiles();
        File target = new File(root, "secret.saz");
        createSazOfAddedSources(s, Uri.fromFile(target));
        // Waits on the file length and on the history list together, since the text-based waitFor
        // looks only at toasts and screen text, not at history entries.
        waitFor(s, () -> target.length() > 0 && s.activity.historyEntries.contains("✓ SAZ archive created: secret.saz"));
        // Checks the SAZ2 header, both entries' contents and that a wrong password is rejected.
        assertSazHolds(Files.readAllBytes(target.toPath()));
    }

    @Test
    public void deviceLockedSazOpensOnlyWithThisInstallationsSecret() throws Exception {
        Screen s = startWithTwoFiles();
        File target = new File(root, "device.saz");
        // Choosing the Device-locked row also brings up the warning dialog that
        // createSazOfAddedSources accepts.
        createSazOfAddedSources(s, Uri.fromFile(target), "Device-locked");
        waitFor(s, () -> target.length() > 0 && s.activity.historyEntries.contains("✓ SAZ archive created: device.saz"));
        byte[] archive = Files.readAllBytes(target.toPath());
        // Without the device secret, readInfo refuses with UnsupportedArchive even with the right
        // password, so the password alone does not open this archive.
        assertThrows(ArchiveError.UnsupportedArchive.class,
                () -> SazFormat.INSTANCE.readInfo(new ByteArrayInputStream(archive), PASSWORD.toCharArray(), null));
        // The secret comes from the running activity's DeviceSecretWrapper; together with the
        // password it lists both entries.
        byte[] secret = ((DeviceSecretWrapper) s.activity.auxiliaryProvider.getValue()).getDeviceSecret();
        assertEquals(2, SazFormat.INSTANCE.readInfo(new ByteArrayInputStream(archive), PASSWORD.toCharArray(), secret).getEntries().size());
        s.click(s.activity.translate("premium.tab.files")); // and one of its entries opens in its viewer
        // ArchiveReadTest's tap and type poll until the row and the password field appear.
        ArchiveReadTest.tap(s, "device.saz");
        ArchiveReadTest.type(s, PASSWORD);
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        ArchiveReadTest.tap(s, "a.txt");
        ArchiveReadTest.assertShows(s, "alpha");
    }

    @Test
    public void failedCreateIsSavedToDownloads() throws Exception {
        Screen s = startWithTwoFiles();
        // The fallback inserts a MediaStore Downloads row (the first insert gets id 1); its bytes land in this file.
        File downloads = new File(root, "downloaded.saz");
        Uri row = ContentUris.withAppendedId(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1);
        // Output and input suppliers both point at the downloads file, so the program's write to
        // the row and any read of it go through one real file; open turns the checked IOException
        // into an unchecked one the lambdas can throw.
        shadowOf(s.activity.getContentResolver()).registerOutputStreamSupplier(row, () -> open(() -> new FileOutputStream(downloads)));
        shadowOf(s.activity.getContentResolver()).registerInputStreamSupplier(row, () -> open(() -> new FileInputStream(downloads)));

        createSazOfAddedSources(s, Uri.fromFile(new File(root, "missing/secret.saz"))); // a folder that is not there
        // The failure first offers saving to Downloads; after accepting, the password dialog that
        // follows carries the same title, which the next assertion checks.
        waitFor(s, "Save archive to Downloads");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(s.text(), s.texts().contains("Save archive to Downloads"));
        newPassword(s);
        // Success is judged from the history line naming the Downloads path, then the saved bytes
        // are checked as a full SAZ.
        waitFor(s, () -> s.activity.historyEntries.contains("✓ Archive saved to Downloads: Download/VeraqisArchive.saz"));
        assertSazHolds(Files.readAllBytes(downloads.toPath()));
    }

    @Test
    public void onlyZipIsCreatedAndClearDropsAddedSources() throws Exception {
        Screen s = startWithTwoFiles();
        addToSelection(s, "a.txt");
        s.click("Archives");
        // RAR may be selected but Create refuses it with a Cannot create toast.
        s.click("RAR");
        s.click("Create");
        assertEquals("Cannot create", ShadowToast.getTextOfLatestToast());
        s.click("ZIP");
        s.click("Create");
        // Back on ZIP, Create shows the one source added earlier through the file menu.
        assertTrue(s.text(), s.texts().contains("1 selected"));
        s.dialogButton(AlertDialog.BUTTON_NEGATIVE); // Clear
        s.click("Create");
        // After Clear, Create opens the chooser with zero selected, showing the added sources were
        // dropped.
        assertTrue(s.text(), s.text().contains("Choose files and folders to add · 0 selected"));
    }

    /** The file menu's "Add to selection" on the row of name. */
    static void addToSelection(Screen s, String name) {
        View row = Screen.find(s.front(), name);
        // Climbs from the name's view to the row that is a direct child of the AdapterView, so
        // MORE is looked up only inside that row and not in another file's row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Screen.find(row, "MORE").performClick();
        // Idling lets the menu appear before clickRow looks for its item.
        s.idle();
        s.clickRow("Add to selection");
    }

    /** Both files added to the selection, then Archives → Create → portable SAZ into target. */
    static void createSazOfAddedSources(Screen s, Uri target) {
        createSazOfAddedSources(s, target, "Portable (password only)");
    }

    static void createSazOfAddedSources(Screen s, Uri target, String type) {
        addToSelection(s, "a.txt");
        addToSelection(s, "b.txt");
        s.click("Archives");
        s.click("Create");
        s.clickRow(type);
        // Any type not starting with Portable is expected to show the warning first; Portable goes
        // straight to the picker.
        if (!type.startsWith("Portable")) {
            s.dialogButton(AlertDialog.BUTTON_POSITIVE); // the device-locked warning
        }
        // The system's create-document screen answers with the document the user named.
        ShadowActivity.IntentForResult picker = shadowOf(s.activity).getNextStartedActivityForResult();
        // Fails early if the step launched anything other than a create-document request.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The request intent is echoed back so the result matches that request; target travels as
        // the reply's data Uri.
        shadowOf(s.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(target));
        s.idle();
        // The create dialog's title continues with a count after the parenthesis, so only its
        // prefix is checked.
        assertTrue(s.text(), s.text().contains("Create SAZ archive ("));
        newPassword(s);
    }

    static void assertSazHolds(byte[] archive) {
        // The first four bytes must spell SAZ2 in ASCII; an array shorter than four bytes throws
        // here instead of failing the assertion.
        assertEquals("SAZ2", new String(archive, 0, 4, StandardCharsets.US_ASCII));
        // Extraction runs through the engine directly on an in-memory copy, apart from the
        // program's screens.
        SazEngineImpl engine = new SazEngineImpl(ArchivePolicy.DEFAULT);
        MemoryArchiveDirectoryTarget out = new MemoryArchiveDirectoryTarget();
        // FULL verification with PASSWORD and no device secret; getOrThrow turns an engine failure
        // into an exception, and the result must still report success.
        assertTrue(engine.extract(new ExtractArchiveRequest(new MemoryArchiveSource("x.saz", archive, null), out, null, null,
                VerifyMode.FULL, ArchivePolicy.DEFAULT, null, null), PASSWORD.toCharArray(), null).getOrThrow().getSuccess());
        assertArrayEquals("alpha".getBytes(StandardCharsets.UTF_8), out.bytesOf("a.txt"));
        assertArrayEquals("beta".getBytes(StandardCharsets.UTF_8), out.bytesOf("b.txt"));
        // Listing with a wrong password must fail; the cast to Failure makes an unexpected success
        // throw ClassCastException, and the error must be WrongPassword.
        EngineResult<ListArchiveResult> wrong = engine.list(new ListArchiveRequest(new MemoryArchiveSource("x.saz", archive, null),
                ArchivePolicy.DEFAULT, null), "wrong password".toCharArray(), null);
        assertTrue(((EngineResult.Failure) wrong).getError() instanceof ArchiveError.WrongPassword);
    }

    /** Types the password into both fields of the new-password dialog and presses OK. */
    static void newPassword(Screen s) {
        // fill walks the whole front view tree, so the password reaches every field in the dialog.
        fill(s.front());
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Depth-first over the tree; views that are neither EditText nor ViewGroup are skipped.
     */
    static void fill(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setText(PASSWORD);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static Switch switchOf(View label) {
        // The label itself is tried first, then each parent upward; the first ViewGroup whose last
        // child is a Switch wins. An empty group asks getChildAt(-1), which returns null and so
        // never matches.
        for (View row = label; row != null; row = (View) row.getParent()) {
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1) instanceof Switch) {
                return (Switch) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
            }
        }
        // Reaching the root without a match fails with the label's description.
        throw new AssertionError("no switch beside " + label);
    }

    static String read(ZipFile zip, String name) throws IOException {
        // The entry is looked up by its exact name in the archive; the stream is closed by
        // try-with-resources and its bytes are decoded as UTF-8.
        try (InputStream in = zip.getInputStream(zip.getFileHeader(name))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the background job finish: until the toast or the front shows text (up to about 30 s). */
    static void waitFor(Screen s, String text) {
        // The text may arrive as a toast or as visible text; either ends the wait.
        waitFor(s, () -> text.equals(ShadowToast.getTextOfLatestToast()) || s.texts().contains(text));
    }

    static void waitFor(Screen s, java.util.function.BooleanSupplier done) {
        // At most 30 idle rounds; the condition is checked before each round, so an already true
        // condition idles zero times.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            s.idle();
        }
        // One last check after the loop counts the final round; on failure the message dumps the
        // screen text and the history list.
        assertTrue("still waiting; screen:\n" + s.text() + "\nhistory: " + s.activity.historyEntries, done.getAsBoolean());
    }

    /**
     * Lets a lambda throw IOException, which open then rethrows unchecked for callers whose
     * suppliers may not throw checked exceptions.
     */
    interface StreamOpener<T> {
        T get() throws IOException;
    }

    static <T> T open(StreamOpener<T> opener) {
        try {
            return opener.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
