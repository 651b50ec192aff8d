/*
 * Exercises the Files tab end to end. Before each test, a small tree is written into the storage
 * root; each test then starts the program through Screen, drives it by clicking labels and rows,
 * and checks both the list shown and the files on disk. rows and firstText read only the list's
 * laid-out rows, so every expected list relies on all rows fitting on screen. Two tests swap local
 * storage for a document tree: one uses the nested Tree provider with fixed rows, the other uses
 * DocumentTree serving the same storage root. DocumentTree also uses allFilesAccess to deny direct
 * access.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import unnamed.ZoomImageView;

/**
 * The Files tab on folders the test makes in the storage root. Robolectric allows every app op unless
 * told otherwise, so the program starts with all-files access; a tall screen lets the list show all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FilesTabTest {
    /** A real 1x1 PNG (67 bytes). */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * The storage root the program lists at start; storage() sets it before each test.
     */
    File root;

    @Before
    public void storage() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Sizes are chosen for the sort test (notes.txt 5000 bytes, photo.png 67, a.txt 2), and
        // needle.txt sits two folders deep for the whole-storage search.
        new File(root, "docs/deep").mkdirs();
        write("docs/deep/needle.txt", "found me");
        write("notes.txt", "x".repeat(5000));
        Files.write(new File(root, "photo.png").toPath(), PNG);
        write("a.txt", "hi");
    }

    void write(String path, String text) throws Exception {
        Files.write(new File(root, path).toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Sets the all-files app op for this app's uid and package: MODE_ERRORED denies it and
     * MODE_ALLOWED grants it.
     */
    static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** The file rows' names, top to bottom, as the Files list shows them. */
    static List<String> rows(Screen s) {
        List<String> names = new ArrayList<>();
        ListView list = s.activity.premiumUi.fileList;
        // getChildCount counts only the rows currently laid out, which is why the class uses a
        // tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(firstText(list.getChildAt(i)));
        }
        return names;
    }

    /**
     * Depth-first: returns the text of the first TextView in child order, or null when the subtree
     * has none.
     */
    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // For a plain View the loop condition fails at once, so a view that is neither text nor
        // group returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    String t(Screen s, String key) {
        return s.activity.translate(key);
    }

    @Test
    public void connectsStorageWithAllFilesAccess() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        Screen s = Screen.start();
        // With no access and no picked tree, the tab asks for a storage connection.
        assertTrue(s.text(), s.text().contains(t(s, "premium.fm.connect_folder_first")));
        s.click(t(s, "premium.menu.pick_storage"));
        s.click(t(s, "premium.storage.all_files"));
        Intent asked = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", asked.getAction());
        // Granted before the result arrives, so whatever the program checks on return already sees
        // access allowed.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(s.activity).receiveResult(asked, Activity.RESULT_OK, null);
        s.idle();
        // Folders come first, then files in name order.
        assertEquals(List.of("docs", "a.txt", "notes.txt", "photo.png"), rows(s));
    }

    @Test
    public void connectsADocumentTree() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        // Registers the fixed Tree provider under the authority that the tree URI below names.
        Robolectric.setupContentProvider(Tree.class, "test.docs");
        Screen s = Screen.start();
        s.click(t(s, "premium.menu.pick_storage"));
        s.click(t(s, "premium.storage.pick_folder"));
        Intent asked = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.docs", "top");
        shadowOf(s.activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(tree).addFlags(3));
        s.idle();
        assertEquals(List.of("inbox", "letter.txt"), rows(s));
        s.clickRow("inbox");
        s.click(t(s, "premium.search.scope.all"));
        s.type("memo");
        // Advances the main looper's clock by 500 ms so that delayed work posted to it, such as a
        // pending search, runs; every search test takes this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.idle();
        assertEquals(List.of("memo.txt"), rows(s));
        assertNotNull("located from the tree's root", Screen.find(s.activity.premiumUi.fileList, "top/top/inbox"));
    }

    /** A document tree "top" holding the folder inbox (with memo.txt) and the file letter.txt. */
    public static class Tree extends DocumentTree {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs exactly one value per requested column, so these
            // positional rows assume the caller asks for five columns for children (id, name, MIME
            // type, size, last modified, in that order) and a single column for the document
            // itself.
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().endsWith("/children") && DocumentsContract.getDocumentId(uri).equals("top/inbox")) {
                cursor.addRow(new Object[]{"top/inbox/memo.txt", "memo.txt", "text/plain", 4L, 2L});
            } else if (uri.getPath().endsWith("/children")) {
                cursor.addRow(new Object[]{"top/inbox", "inbox", DocumentsContract.Document.MIME_TYPE_DIR, null, 0L});
                cursor.addRow(new Object[]{"top/letter.txt", "letter.txt", "text/plain", 5L, 1L});
            } else {
                // A query that is not for children describes the document with its id alone,
                // always "top".
                cursor.addRow(new Object[]{"top"});
            }
            return cursor;
        }
    }

    @Test
    public void browsesIntoBackForwardUpAndRefreshes() throws Exception {
        Screen s = Screen.start();
        s.clickRow("docs");
        assertEquals(List.of("deep"), rows(s));
        s.clickRow("deep");
        assertEquals(List.of("needle.txt"), rows(s));
        // BACK and FORWARD replay the visited folders, and the two UP steps then climb from
        // docs/deep back to the root.
        s.click("BACK");
        assertEquals(List.of("deep"), rows(s));
        s.click("FORWARD");
        assertEquals(List.of("needle.txt"), rows(s));
        s.click("UP");
        s.click("UP");
        assertEquals(List.of("docs", "a.txt", "notes.txt", "photo.png"), rows(s));
        // Written after the first listing, so the file only shows once the folder is read again.
        write("added.txt", "new");
        s.click("MORE");
        // After storage is reopened from the MORE menu, the new file appears in name order between
        // a.txt and notes.txt.
        s.clickRow(t(s, "premium.menu.pick_storage"));
        assertEquals(List.of("docs", "a.txt", "added.txt", "notes.txt", "photo.png"), rows(s));
    }

    @Test
    public void filtersSortsAndSearchesTheFolder() {
        Screen s = Screen.start();
        s.click("SORT");
        s.clickRow(t(s, "premium.sort.size"));
        // After the folder, files run by size from largest to smallest: notes.txt 5000 bytes,
        // photo.png 67, a.txt 2.
        assertEquals(List.of("docs", "notes.txt", "photo.png", "a.txt"), rows(s));
        s.click("FILTER");
        s.clickRow(t(s, "premium.filter.images"));
        assertEquals(List.of("photo.png"), rows(s));
        // CLEAN drops the image filter before the name filter is typed.
        s.click("CLEAN");
        // The upper-case term still matches notes.txt, so matching ignores case; no other root
        // entry contains "not".
        s.type("NOT");
        assertEquals(List.of("notes.txt"), rows(s));
    }

    @Test
    public void searchesTheWholeStorage() {
        Screen s = Screen.start();
        s.click(t(s, "premium.search.scope.all"));
        s.type("needle");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.idle();
        assertEquals(List.of("needle.txt"), rows(s));
        // The result row also shows the folder the file was found in.
        assertTrue(s.text(), s.text().contains("docs/deep"));
    }

    @Test
    public void asksForALongerTerm() {
        Screen s = Screen.start();
        s.click(t(s, "premium.search.scope.all"));
        // A one-letter term gives the too-short status and no rows.
        s.type("n");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.idle();
        assertTrue(s.text(), s.texts().contains(t(s, "premium.search.status.query_too_short")));
        assertEquals(List.of(), rows(s));
    }

    @Test
    public void selectsClearsAndSelectsAllVisible() {
        Screen s = Screen.start();
        // Clicking the name selects the file, whereas clickRow opens it, as in the browsing test.
        s.click("a.txt");
        assertTrue(s.text(), s.texts().contains(s.activity.formatString("premium.selection.count", "1")));
        s.click("CHECK");
        // All four visible rows are selected, the folder included.
        assertTrue(s.text(), s.texts().contains(s.activity.formatString("premium.selection.count", "4")));
        s.click("ERROR");
        // The count label formatted with an empty number is the part every count text shares, so
        // its absence shows that no count is displayed.
        assertFalse(s.text(), s.text().contains(s.activity.formatString("premium.selection.count", "")));
        assertTrue(s.activity.browseState.selected.isEmpty());
    }

    @Test
    public void createsAFolder() {
        Screen s = Screen.start();
        s.click("PLUS");
        // A name of only spaces must be treated as blank.
        s.type("   ");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("a blank name creates nothing", List.of("docs", "a.txt", "notes.txt", "photo.png"), rows(s));
        s.click("PLUS");
        s.type("made");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "made").isDirectory());
        assertTrue(rows(s).contains("made"));
    }

    @Test
    public void renamesTheSelectedFile() {
        Screen s = Screen.start();
        s.click("a.txt");
        s.click("RENAME");
        s.type("b.txt");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "b.txt").isFile());
        assertFalse(new File(root, "a.txt").exists());
        assertTrue(rows(s).contains("b.txt"));
    }

    @Test
    public void keepsARenamedFileInItsFolder() {
        Screen s = Screen.start();
        s.clickRow("docs");
        s.clickRow("deep");
        s.click("needle.txt");
        s.click("RENAME");
        // A name containing path steps must not move the file: it stays in docs/deep under an
        // altered name, and nothing lands in the root.
        s.type("../../out.txt");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("____out.txt"), List.of(new File(root, "docs/deep").list()));
        assertEquals(List.of("____out.txt"), rows(s));
        assertFalse(new File(root, "out.txt").exists());
    }

    @Test
    public void deletesTheSelection() {
        Screen s = Screen.start();
        s.click("a.txt");
        s.click("docs");
        // docs still holds deep/needle.txt, so the delete must remove a non-empty folder too.
        s.click("DELETE");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(root, "a.txt").exists());
        assertFalse(new File(root, "docs").exists());
        assertEquals(List.of("notes.txt", "photo.png"), rows(s));
    }

    @Test
    public void copiesTwoFilesAndMovesOne() throws Exception {
        Screen s = Screen.start();
        s.click("a.txt");
        s.click("notes.txt");
        s.click("COPY");
        s.clickRow("docs");
        // Confirms the copy into docs, the folder just opened in the destination picker.
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("hi", new String(Files.readAllBytes(new File(root, "docs/a.txt").toPath()), "UTF-8"));
        // notes.txt is checked by its 5000-byte length rather than by its content.
        assertEquals(5000, new File(root, "docs/notes.txt").length());
        // Copying leaves the source in place; moving photo.png below removes it.
        assertTrue(new File(root, "a.txt").exists());
        s.click("photo.png");
        s.click("MOVE");
        s.clickRow("docs");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "docs/photo.png").exists());
        assertFalse(new File(root, "photo.png").exists());
    }

    @Test
    public void keepsBothOnANameClashAndRefusesAMoveInPlace() {
        Screen s = Screen.start();
        s.click("a.txt");
        s.click("COPY");
        // Confirming without changing folder copies a.txt into its own folder, so the copy takes
        // the name "a (1).txt".
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(rows(s).contains("a (1).txt"));
        s.clickRow("docs");
        s.clickRow("deep");
        s.click("needle.txt");
        s.click("MOVE");
        s.clickRow("docs");
        s.clickRow("deep");
        // Moving needle.txt into docs/deep, where it already is, is refused with a toast, and the
        // folder keeps only needle.txt.
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(t(s, "premium.msg.choose_other_folder"), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("needle.txt"), List.of(new File(root, "docs/deep").list()));
    }

    @Test
    public void overwriteInADocumentTreeReplacesTheFileAndKeepsItWhenCopiedOntoItself() throws Exception {
        write("docs/a.txt", "new");
        // commit writes synchronously, so the policy is stored before the program starts and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS, 0).edit()
                .putString("conflict_policy", "overwrite").commit();
        // Serves the same storage root as a document tree, with renames allowed.
        Screen s = DocumentTree.start(root, true);
        s.clickRow("docs");
        s.click("a.txt");
        s.click("COPY");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The root's a.txt held "hi"; after docs/a.txt is copied onto it under the overwrite
        // policy, it holds "new".
        assertEquals("new", new String(Files.readAllBytes(new File(root, "a.txt").toPath()), "UTF-8"));
        // Copied into its own folder, the file is the source of its own replacement.
        s.click("UP");
        s.click("a.txt");
        s.click("COPY");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The content "new" survives the self-copy, and no numbered copy is made.
        assertEquals("new", new String(Files.readAllBytes(new File(root, "a.txt").toPath()), "UTF-8"));
        assertFalse(new File(root, "a (1).txt").exists());
    }

    @Test
    public void sharesTheSelectedFiles() {
        Screen s = Screen.start();
        s.click("a.txt");
        s.click("notes.txt");
        s.click("SHARE");
        Intent chooser = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Compared as sets, since the order of the streams is not checked.
        assertEquals(Set.of(Uri.fromFile(new File(root, "a.txt")), Uri.fromFile(new File(root, "notes.txt"))),
                new HashSet<>(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void opensATextFileAndStepsToTheNext() {
        Screen s = Screen.start();
        s.clickRow("a.txt");
        // The counter's total is 3 even though the root lists four rows, so the folder docs is not
        // one of the steps.
        assertTrue(s.text(), s.texts().containsAll(List.of("a.txt", "hi", "1 / 3")));
        s.click(">");
        // > steps to notes.txt, the next file in name order, and shows its full 5000 characters.
        assertTrue(s.text(), s.texts().containsAll(List.of("notes.txt", "x".repeat(5000), "2 / 3")));
    }

    @Test
    public void zoomsAnImage() {
        Screen s = Screen.start();
        s.clickRow("photo.png");
        ZoomImageView image = find(s.front(), ZoomImageView.class);
        float fit = image.scale;
        s.click("+");
        s.click("+");
        // Two zoom steps give 1.5625 times the fitted scale, which is 1.25 × 1.25.
        assertEquals(fit * 1.5625f, image.scale, 1e-4f);
        s.click("1:1");
        // In this test, 1:1 returns the image to the fitted scale.
        assertEquals(fit, image.scale, 1e-4f);
    }

    @Test
    public void playsAudioAndShowsVideo() throws Exception {
        // Reports a duration of 65000 ms for any source, which the player shows as 1:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        write("song.mp3", "ID3");
        write("clip.mp4", "....ftypisom");
        Screen s = Screen.start();
        s.clickRow("song.mp3");
        assertTrue(s.text(), s.texts().containsAll(List.of("song.mp3", "\u25b6", "0:00 / 1:05")));
        s.click("\u25b6");
        // Starting playback switches the button to the pause glyph.
        assertTrue(s.text(), s.texts().contains("\u23f8"));
        // Presses the open dialog's positive button before the next file is opened.
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        s.clickRow("clip.mp4");
        assertTrue(s.text(), s.texts().containsAll(List.of("clip.mp4", t(s, "preview.video.note"))));
        assertTrue(find(s.front(), VideoView.class) != null);
    }

    @Test
    public void dumpsAnExecutableAndHandsOtherFilesToAnotherApp() throws Exception {
        Files.write(new File(root, "tool.exe").toPath(), new byte[]{'M', 'Z', 1, 2});
        write("report.docx", "word");
        Screen s = Screen.start();
        s.clickRow("tool.exe");
        // The bytes 'M' and 'Z' are 0x4D and 0x5A, so the 4-byte file dumps as one hex line at
        // offset 00000000, after a summary formatted with 4 and "4 B".
        assertTrue(s.text(), s.texts().contains(s.activity.formatString("preview.binary.summary", 4, "4 B") + "\n\n00000000  4D 5A 01 02 \n"));
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        s.clickRow("report.docx");
        // A file without a built-in preview goes out as a view intent, wrapped in the started
        // intent's EXTRA_INTENT.
        Intent view = shadowOf(s.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The content is served through the program's own provider authority rather than as a file
        // URI.
        assertEquals("com.ellalix.securesaz.archivepreview", view.getData().getAuthority());
        // Left open: closing a provider's stream trips Robolectric's FileDescriptor reflection on this JDK.
        InputStream served = s.activity.getContentResolver().openInputStream(view.getData());
        assertEquals("word", new String(served.readAllBytes(), "UTF-8"));
    }

    /**
     * Depth-first like firstText: returns the first view of the given type in child order, or
     * null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
