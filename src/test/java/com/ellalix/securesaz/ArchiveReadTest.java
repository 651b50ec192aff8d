package com.ellalix.securesaz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArchiveReadTest {
    static File zip(String name, String... pathsAndTexts) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < pathsAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(pathsAndTexts[i]));
                out.write(pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    static Screen start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return Screen.start();
    }

    /** The row of the Files tab's list that shows name. */
    static View row(Screen s, String name) {
        ListView list = s.activity.getPremiumUi().fileList;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in:\n" + s.text());
    }

    /** Taps a file row: an archive opens its contents. */
    static void tap(Screen s, String name) {
        View row = row(s, name);
        ListView list = s.activity.getPremiumUi().fileList;
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        s.idle();
    }

    /** Opens a file row's menu and picks the item with the label key. */
    static void menu(Screen s, String name, String key) {
        Screen.find(row(s, name), "MORE").performClick();
        s.idle();
        s.click(s.activity.translate(key));
    }

    @Test
    public void explore() throws Exception {
        zip("docs.zip", "readme.txt", "hello archive", "sub/notes.txt", "second");
        Screen s = start();
        System.out.println("SCREEN1:\n" + s.text());
        tap(s, "docs.zip");
        System.out.println("SCREEN2:\n" + s.text());
    }
}
