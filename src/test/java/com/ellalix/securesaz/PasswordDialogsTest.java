/*
 * Exercises the new-password dialog that archive creation opens, and the password prompt for an
 * encrypted zip. newPassword opens the dialog with a callback that collects accepted passwords
 * into a list. fields finds the dialog's EditTexts in tree order, and enter fills the first two of
 * them and presses OK. The tests check the refusal messages for short and mismatched entries, the
 * generator filling both fields, the clipboard being emptied after a minute, and an AES zip asking
 * for its password before showing an entry's text.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.ellalix.securesaz.domain.security.PasswordGenerator;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password dialogs: the new-password dialog and the archive-password prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PasswordDialogsTest {

    /** The new-password dialog as archive creation opens it; the accepted password lands in out. */
    static Screen newPassword(List<String> out) {
        Screen s = Screen.start();
        // The callback's argument is cast to char[] and copied into a String, so the list holds
        // plain text the test can compare.
        s.activity.promptNewPassword("SAZ", chars -> out.add(new String((char[]) chars)));
        s.idle();
        return s;
    }

    /**
     * Depth-first, with children in index order, so the password field comes before the confirm
     * field only if the layout declares them in that order. Unlike Screen's lookups, it does not
     * skip hidden views.
     */
    static List<EditText> fields(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static void enter(Screen s, String password, String confirm) {
        List<EditText> fields = fields(s.front(), new ArrayList<>());
        fields.get(0).setText(password);
        fields.get(1).setText(confirm);
        // After OK the dialog either stays open with an error text or closes and calls back;
        // Screen.idle lets any posted work run first.
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void newPasswordRefusesShortAndMismatched() {
        List<String> accepted = new ArrayList<>();
        Screen s = newPassword(accepted);
        // Seven characters are refused as too short; the dialog stays open with the short-password
        // error.
        enter(s, "abc1234", "abc1234");
        assertTrue(s.text(), s.text().contains(s.activity.translate("password.error.short")));
        // Two entries that differ only in the last character bring up the mismatch message
        // instead.
        enter(s, "Blue-Harbor-71!q", "Blue-Harbor-71!x");
        assertTrue(s.text(), s.text().contains(s.activity.translate("password.error.mismatch")));
        // Neither refusal called back or closed the dialog; only the matching pair below does
        // both.
        assertTrue(accepted.isEmpty() && ShadowDialog.getLatestDialog().isShowing());
        enter(s, "Blue-Harbor-71!q", "Blue-Harbor-71!q");
        assertEquals(List.of("Blue-Harbor-71!q"), accepted);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void generatedPasswordFillsBothFields() {
        Screen s = newPassword(new ArrayList<>());
        s.click(s.activity.translate("password.generate"));
        List<EditText> fields = fields(s.front(), new ArrayList<>());
        String password = fields.get(0).getText().toString();
        // A generated password has 20 characters. The info line must match formatString exactly,
        // using the entropy PasswordGenerator estimates for 20 characters, cut to an int by the
        // cast.
        assertEquals(20, password.length());
        assertEquals(password, fields.get(1).getText().toString());
        // Generating also ticks the saved checkbox, which is found by its translated label.
        CheckBox saved = (CheckBox) Screen.find(s.front(), s.activity.translate("password.saved"));
        assertTrue(saved.isChecked());
        int bits = (int) PasswordGenerator.Companion.estimatedEntropyBits(20);
        assertTrue(s.text(), s.texts().contains(s.activity.formatString("password.generated.info", 20, bits)));
    }

    @Test
    public void copiedPasswordIsClearedAfterAMinute() {
        Screen s = newPassword(new ArrayList<>());
        s.click(s.activity.translate("password.generate"));
        String password = fields(s.front(), new ArrayList<>()).get(0).getText().toString();
        s.click(s.activity.translate("password.copy"));
        ClipboardManager clipboard = (ClipboardManager) s.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(s.activity.translate("password.copied"), ShadowToast.getTextOfLatestToast());
        // The clearing is posted to the main looper with a delay; idleFor moves the looper's clock
        // 61 seconds so that it runs. Without this, the clip would still be there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(clipboard.getPrimaryClip());
    }

    @Test
    public void archivePasswordPromptRequiresAPasswordThenOpensTheEntry() throws Exception {
        File zip = File.createTempFile("locked", ".zip");
        // createTempFile makes an empty file. Deleting it leaves only a fresh path, so zip4j
        // creates the archive itself instead of opening an empty file.
        zip.delete();
        File inner = File.createTempFile("secret", ".txt");
        java.nio.file.Files.writeString(inner.toPath(), "hidden text");
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.AES);
        // The entry is AES-encrypted with the password the prompt must accept later.
        new ZipFile(zip, "Open-Sesame-42".toCharArray()).addFile(inner, params);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip");
        Screen s = Screen.start(ExternalOpenActivity.class, view);
        s.clickRow(s.activity.translate("archive.preview"));
        s.clickRow(inner.getName());
        // OK is pressed first with the password field empty, which must bring up the
        // required-password message.
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(s.text(), s.text().contains(s.activity.translate("archive.password.required")));
        // type fills the first shown text field in the dialog in front.
        s.type("Open-Sesame-42");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // With the right password the entry opens, and its content appears among the screen's
        // texts.
        assertTrue(s.text(), s.texts().contains("hidden text"));
    }
}
