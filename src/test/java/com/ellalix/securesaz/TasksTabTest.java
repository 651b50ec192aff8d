package com.ellalix.securesaz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DocumentFileOps;

@RunWith(RobolectricTestRunner.class)
public class TasksTabTest {
    static File makeZip(String name, int entries, int size) throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), name);
        Random random = new Random(1);
        byte[] data = new byte[size];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < entries; i++) {
                out.putNextEntry(new ZipEntry("f" + i + ".bin"));
                random.nextBytes(data);
                out.write(data);
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Screen s = Screen.start();
        System.out.println("ALLFILES " + DocumentFileOps.hasAllFilesAccess() + " tree " + s.activity.browseState.treeUri);
        makeZip("big.zip", 200, 20000);
        s.activity.refreshPremiumUi();
        s.idle();
        System.out.println("TEXTS1 " + s.texts());
        s.click("big.zip");
        System.out.println("TEXTS2 " + s.texts());
        s.click("UNPACK");
        System.out.println("TEXTS3 " + s.texts());
        s.dialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
        System.out.println("TEXTS4 " + s.texts());
        System.out.println("JOBS " + s.activity.getBanner().getJobs());
        System.out.println("SVC " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        for (int i = 0; i < 20; i++) { s.idle(); System.out.println("T " + s.texts()); }
        System.out.println("JOBS " + s.activity.getBanner().getJobs());
        System.out.println("HIST " + s.activity.historyEntries);
    }
}
