/*
 * Drives MainActivity and ExternalOpenActivity through Screen the way a user would. A plain start
 * must show the four tab labels. A zip handed over by ACTION_VIEW must offer preview, verify and
 * extract, and must pass verification. A plain text file must be refused with a toast. The device
 * secret must come back unchanged from its wrapped copy in shared preferences, and must be refused
 * once its IV entry is removed. Labels are compared through activity.translate, so the checks
 * follow whatever UI language the activity resolves.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import com.ellalix.securesaz.archive.ArchiveError;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.DeviceSecretWrapper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsFourTabs() {
        Screen screen = Screen.start();
        String text = screen.text();
        // Each tab label is looked up by translation key; the joined screen text is the failure
        // message, so a missing tab shows what was on screen instead.
        for (String tab : new String[]{"premium.tab.files", "premium.tab.archives", "premium.tab.tasks", "premium.tab.settings"}) {
            assertTrue(text, text.contains(screen.activity.translate(tab)));
        }
    }

    /**
     * Wraps the file in an ACTION_VIEW intent with a file URI and the given MIME type, then starts
     * ExternalOpenActivity with it, as another app opening the file would.
     */
    static Screen view(File file, String type) {
        return Screen.start(ExternalOpenActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type));
    }

    @Test
    public void externalOpenOfAZipOffersPreviewVerifyExtract() throws Exception {
        File zip = File.createTempFile("photos", ".zip");
        // A one-entry zip written with java.util.zip; try-with-resources closes the stream, which
        // writes the central directory before the activity reads the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("alpha".getBytes("UTF-8"));
        }
        Screen s = view(zip, "application/zip");
        String[] keys = {"archive.preview", "file.action.verify", "archive.extract.other"};
        for (String key : keys) {
            assertTrue(s.text(), s.texts().contains(s.activity.translate(key)));
        }
        s.clickRow(s.activity.translate("file.action.verify"));
        // Verification finishes off the main thread, so the screen is idled up to five more times
        // until the passed message appears. Each Screen.idle already sleeps about a second (50
        // rounds of 20 ms).
        for (int i = 0; i < 5 && !s.text().contains(s.activity.translate("phx.engine.integrity.passed")); i++) {
            s.idle();
        }
        assertTrue(s.text(), s.text().contains(s.activity.translate("phx.engine.integrity.passed")));
    }

    @Test
    public void externalOpenOfAPlainFileIsRefused() throws Exception {
        File text = File.createTempFile("notes", ".txt");
        Files.writeString(text.toPath(), "not an archive");
        Screen s = view(text, "text/plain");
        // The refusal is a toast, and the activity still shows the Files tab label rather than
        // archive actions.
        assertEquals(s.activity.translate("error.unsupported.archive"), ShadowToast.getTextOfLatestToast());
        assertTrue(s.text(), s.text().contains(s.activity.translate("premium.tab.files")));
    }

    /** The device secret is made once, kept only wrapped by the key store, and refused when half of it is gone. */
    @Test
    public void deviceSecretIsWrappedOnceAndUnwrappedToTheSameBytes() throws Exception {
        Screen s = Screen.start();
        // The activity's auxiliaryProvider yields the DeviceSecretWrapper under test; the cast
        // fails the test if it yields anything else.
        DeviceSecretWrapper wrapper = (DeviceSecretWrapper) s.activity.auxiliaryProvider.getValue();
        byte[] secret = wrapper.getDeviceSecret();
        // The test pins a 32-byte secret and a 64-character stored wrapped form.
        assertEquals(32, secret.length);
        SharedPreferences prefs = s.activity.getSharedPreferences("secure_saz_prefs", 0);
        assertEquals(64, prefs.getString("device_secret_wrapped", "").length());
        // A second call must return the same bytes, so later calls read back the stored wrapped
        // copy rather than making a new secret.
        assertArrayEquals(secret, wrapper.getDeviceSecret());
        // commit() writes synchronously, so the next getDeviceSecret call already sees the IV
        // entry gone.
        prefs.edit().remove("device_secret_iv").commit();
        try {
            wrapper.getDeviceSecret();
            fail("a wrapped secret without its IV must be refused");
        } catch (Exception e) {
            assertTrue(e instanceof ArchiveError.UnsupportedArchive);
        }
    }
}
