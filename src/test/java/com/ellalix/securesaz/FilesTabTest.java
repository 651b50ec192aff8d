package com.ellalix.securesaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Files tab (jobs J1–J11) on a storage root with all-files access and folders the test makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FilesTabTest {
    File root;

    @Before
    public void storage() throws Exception {
        root = Environment.getExternalStorageDirectory();
        new File(root, "docs/deep").mkdirs();
        write("docs/deep/needle.txt", "found me");
        write("small.txt", "hi");
        write("big.txt", "x".repeat(5000));
        write("mid.png", "x".repeat(300));
    }

    void write(String path, String text) throws Exception {
        Files.write(new File(root, path).toPath(), text.getBytes("UTF-8"));
    }

    static Screen granted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return Screen.start();
    }

    /** The file rows' names, top to bottom, as the Files list shows them. */
    static List<String> rows(Screen s) {
        List<String> names = new ArrayList<>();
        android.widget.ListView list = s.activity.premiumUi.fileList;
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(firstText(list.getChildAt(i)));
        }
        return names;
    }

    static String firstText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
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
    public void j1ConnectsStorageWithAllFilesAccess() {
        Screen s = Screen.start();
        assertTrue(s.text(), s.text().contains(t(s, "premium.fm.connect_folder_first")));
        s.click(t(s, "premium.menu.pick_storage"));
        s.click(t(s, "premium.storage.all_files"));
        Intent asked = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", asked.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        shadowOf(s.activity).receiveResult(asked, Activity.RESULT_OK, null);
        s.idle();
        assertEquals(List.of("docs", "big.txt", "mid.png", "small.txt"), rows(s));
    }

    @Test
    public void j2BrowsesIntoBackForwardUpAndRefreshes() throws Exception {
        Screen s = granted();
        s.clickRow("docs");
        assertEquals(List.of("deep"), rows(s));
        s.clickRow("deep");
        assertEquals(List.of("needle.txt"), rows(s));
        s.click("BACK");
        assertEquals(List.of("deep"), rows(s));
        s.click("FORWARD");
        assertEquals(List.of("needle.txt"), rows(s));
        s.click("UP");
        s.click("UP");
        assertEquals(List.of("docs", "big.txt", "mid.png", "small.txt"), rows(s));
        write("added.txt", "new");
        s.click("MORE");
        s.click(t(s, "premium.menu.pick_storage"));
        assertEquals(List.of("docs", "added.txt", "big.txt", "mid.png", "small.txt"), rows(s));
    }

    @Test
    public void j3FiltersSortsAndSearchesTheFolder() {
        Screen s = granted();
        s.click("SORT");
        s.clickRow(t(s, "premium.sort.size"));
        assertEquals(List.of("docs", "small.txt", "mid.png", "big.txt"), rows(s));
        s.click("FILTER");
        s.clickRow(t(s, "premium.filter.images"));
        assertEquals(List.of("mid.png"), rows(s));
        s.click("CLEAN");
        s.type("SMA");
        assertEquals(List.of("small.txt"), rows(s));
    }

    @Test
    public void j4SearchesTheWholeStorage() {
        Screen s = granted();
        s.click(t(s, "premium.search.scope.all"));
        s.type("needle");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.idle();
        assertEquals(List.of("needle.txt"), rows(s));
        assertTrue(s.text(), s.text().contains("docs/deep"));
    }

    @Test
    public void j5SelectsClearsAndSelectsAllVisible() {
        Screen s = granted();
        s.click("small.txt");
        assertEquals(List.of(new File(root, "small.txt").getPath()), new ArrayList<>(s.activity.browseState.selected));
        s.click("CHECK");
        assertEquals(4, s.activity.browseState.selected.size());
        s.click("ERROR");
        assertTrue(s.activity.browseState.selected.isEmpty());
    }

    @Test
    public void j6CreatesAFolder() {
        Screen s = granted();
        s.click("PLUS");
        s.type("made");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "made").isDirectory());
        assertTrue(rows(s).contains("made"));
    }

    @Test
    public void j7RenamesTheSelectedFile() {
        Screen s = granted();
        s.click("small.txt");
        s.click("RENAME");
        s.type("tiny.txt");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "tiny.txt").isFile());
        assertFalse(new File(root, "small.txt").exists());
        assertTrue(rows(s).contains("tiny.txt"));
    }

    @Test
    public void j8DeletesTheSelection() {
        Screen s = granted();
        s.click("small.txt");
        s.click("docs");
        s.click("DELETE");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(root, "small.txt").exists());
        assertFalse(new File(root, "docs").exists());
        assertEquals(List.of("big.txt", "mid.png"), rows(s));
    }

    @Test
    public void j9CopiesTwoFilesAndMovesOne() throws Exception {
        Screen s = granted();
        s.click("small.txt");
        s.click("big.txt");
        s.click("COPY");
        s.clickRow("docs");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("hi", new String(Files.readAllBytes(new File(root, "docs/small.txt").toPath()), "UTF-8"));
        assertEquals(5000, new File(root, "docs/big.txt").length());
        assertTrue(new File(root, "small.txt").exists());
        s.click("mid.png");
        s.click("MOVE");
        s.clickRow("docs");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "docs/mid.png").exists());
        assertFalse(new File(root, "mid.png").exists());
    }

    @Test
    public void j10SharesTheSelectedFiles() {
        Screen s = granted();
        s.click("small.txt");
        s.click("big.txt");
        s.click("SHARE");
        Intent chooser = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(List.of(Uri.fromFile(new File(root, "big.txt")), Uri.fromFile(new File(root, "small.txt"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void j11OpensATextFileInItsViewer() {
        Screen s = granted();
        s.clickRow("small.txt");
        assertTrue(s.text(), s.texts().contains("hi"));
    }
}
