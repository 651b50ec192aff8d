package com.ellalix.securesaz;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.DocumentFileOps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ArchiveCreateTest {
    @Test
    public void explore() throws Exception {
        Screen s = Screen.start();
        System.out.println("ALLFILES " + DocumentFileOps.hasAllFilesAccess() + " root " + Environment.getExternalStorageDirectory() + " tree " + s.activity.browseState.treeUri);
        File root = Environment.getExternalStorageDirectory();
        Files.writeString(new File(root, "a.txt").toPath(), "alpha");
        Files.writeString(new File(root, "b.txt").toPath(), "beta");
        s.activity.refreshPremiumUi();
        s.idle();
        System.out.println("TEXTS1 " + s.texts());
        s.click("a.txt");
        s.click("b.txt");
        System.out.println("SEL " + s.activity.browseState.selected);
        s.click("COMPRESS");
        System.out.println("TEXTS2 " + s.texts());
        s.dialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
        System.out.println("TEXTS3 " + s.texts());
        s.idle(); s.idle();
        System.out.println("FILES " + java.util.Arrays.toString(root.list()));
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        s.activity.premiumUi.showTab(unnamed.BrowseSection.TASKS, false); s.idle();
        System.out.println("TASKS " + s.texts());
    }
}
