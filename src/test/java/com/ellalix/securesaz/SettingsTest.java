/*
 * Opens the Settings tab from a fresh start and presses its rows, switches and dialogs. The tests
 * then check what the screen shows and what lands in the app's shared preferences or the UiTheme
 * statics. Helpers find views that have no label: swatch matches a background colour, and switchOf
 * walks up from a title to the row whose last child is a Switch. finishApp builds and tears down a
 * second MainActivity so its destroy-time cleanup can be checked. One test avoids Screen.start so
 * that the first-run language picker appears.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import com.ellalix.securesaz.archive.job.ArchiveJobService;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.BrowseSection;
import unnamed.UiTheme;

/** The Settings tab, pressed as a person would from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SettingsTest {

    static Screen settings() {
        // Screen.start has already marked the language as chosen, so the tab bar shows and
        // Settings can be clicked by its translated label.
        Screen s = Screen.start();
        s.click(s.activity.translate("premium.tab.settings"));
        return s;
    }

    static SharedPreferences prefs(Screen s) {
        return s.activity.getAppPrefs();
    }

    /** The first view under root matching a drawn colour (the accent swatches carry no text). */
    static View swatch(View view, int color) {
        // Only clickable views drawn with a GradientDrawable count, and the colour is read from
        // that drawable's default state.
        if (view.getBackground() instanceof GradientDrawable && view.hasOnClickListeners()
                && ((GradientDrawable) view.getBackground()).getColor().getDefaultColor() == color) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = swatch(((ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The switch in the settings row whose title is the given text. */
    static Switch switchOf(Screen s, String title) {
        View view = Screen.find(s.front(), title);
        // Walks up from the title to the first ViewGroup whose last child is a Switch. If the
        // title is absent, view ends null and the assertion names the title.
        while (view != null && !(view instanceof ViewGroup && hasSwitch((ViewGroup) view))) {
            view = (View) view.getParent();
        }
        assertNotNull(title, view);
        ViewGroup row = (ViewGroup) view;
        // The switch must be the last child of its row, which is the same test hasSwitch applies.
        return (Switch) row.getChildAt(row.getChildCount() - 1);
    }

    /** A MainActivity that the user leaves for good: it finishes and is destroyed. */
    static void finishApp() {
        // A separate instance from the one Screen drives. Calling finish before pause, stop and
        // destroy makes isFinishing true during onDestroy, as when the user leaves for good.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().finish();
        app.pause().stop().destroy();
    }

    static boolean hasSwitch(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1) instanceof Switch;
    }

    @Test
    public void engineInfoListsFormatsAndSelfTestPasses() {
        Screen s = settings();
        s.click(s.activity.translate("premium.settings.engine"));
        String engine = s.text();
        // The engine dialog must list the engine name and the ZIP, SAZ2 and SEVEN_ZIP formats.
        assertTrue(engine, engine.contains("phx-mobile-facade/0.1") && engine.contains("ZIP, SAZ2") && engine.contains("SEVEN_ZIP"));
        // The neutral button starts the self-test. It reports back later, so the loop below idles
        // up to 30 more times until a check mark shows.
        s.dialogButton(AlertDialog.BUTTON_NEUTRAL);
        for (int i = 0; i < 30 && !s.text().contains("✓"); i++) {
            s.idle();
        }
        String result = s.text();
        assertTrue(result, result.contains(s.activity.translate("phx.engine.selftest.passed")));
        // At least one passed line with its check mark must be present, and no line may carry the
        // stop sign.
        assertTrue(result, result.contains("✓ ") && !result.contains("⛔"));
    }

    @Test
    public void themeChangePersistsAndRebuildsTheScreen() {
        Screen s = settings();
        // Captured so the test can show that the theme change builds a new UI object, and that the
        // new one reopens on the Settings tab.
        Object before = s.activity.premiumUi;
        s.click(s.activity.translate("settings.theme.dark"));
        assertEquals("dark", prefs(s).getString("ui_theme", null));
        // UiTheme.dark is static, so it reflects the saved theme regardless of which UI instance
        // is current.
        assertTrue(UiTheme.dark);
        assertNotSame(before, s.activity.premiumUi);
        assertEquals(BrowseSection.SETTINGS, s.activity.premiumUi.currentTab);
        s.click(s.activity.translate("settings.theme.light"));
        assertFalse(UiTheme.dark);
    }

    @Test
    public void accentSwatchIsSavedAndApplied() {
        Screen s = settings();
        // Colours are compared as signed ARGB ints, so an opaque colour is negative; the swatches
        // carry no text, so one is found by this value.
        int blue = -15242241;
        View view = swatch(s.front(), blue);
        assertNotNull(view);
        view.performClick();
        s.idle();
        // The choice is kept three ways: in preferences under premium_accent, in the UiTheme
        // static, and in the current UI's palette.
        assertEquals(blue, prefs(s).getInt("premium_accent", 0));
        assertEquals(blue, UiTheme.accent);
        assertEquals(blue, s.activity.premiumUi.palette().accent);
    }

    @Test
    public void defaultExtractFolderIsChosenAndShown() throws Exception {
        // The grant and the Unpacked folder are set up before the activity starts, so the folder
        // picker opened below can list and offer that folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        new File(Environment.getExternalStorageDirectory(), "Unpacked").mkdirs();
        Screen s = settings();
        s.click(s.activity.translate("premium.settings.default_extract.sub"));
        // The picker is recognised by its new-folder entry.
        assertTrue(s.text(), s.texts().contains(s.activity.translate("filemanager.folder.new")));
        s.clickRow("Unpacked");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Unpacked", prefs(s).getString("premium_default_extract_name", null));
        // Only the end of the saved URI is checked, so whatever the root path is, the URI must
        // name the chosen folder.
        assertTrue(prefs(s).getString("premium_default_extract_uri", "").endsWith("/Unpacked"));
        assertEquals(s.activity.formatString("premium.msg.extract_folder_saved", "Unpacked"), ShadowToast.getTextOfLatestToast());
        // The chosen folder name also appears on the settings screen afterwards.
        assertTrue(s.texts().contains("Unpacked"));
    }

    @Test
    public void switchesAreStoredAndRememberPasswordOnlyExplains() throws Exception {
        Screen s = settings();
        // Notifications start on. The preferences below are read with true as the default, so the
        // assertions pass only if false was actually written.
        assertTrue(switchOf(s, s.activity.translate("premium.settings.notifications")).isChecked());
        switchOf(s, s.activity.translate("premium.settings.notifications")).performClick();
        switchOf(s, s.activity.translate("premium.settings.autoclean")).performClick();
        s.idle();
        assertFalse(prefs(s).getBoolean("premium_notifications", true));
        assertFalse(prefs(s).getBoolean("premium_auto_cleanup", true));
        // A foreground service built directly; with notifications off, its last foreground
        // notification must not carry the indeterminate progress flag.
        ArchiveJobService service = Robolectric.buildService(ArchiveJobService.class).create().startCommand(0, 1).get();
        assertFalse("no task progress", shadowOf(service).getLastForegroundNotification().extras.getBoolean("android.progressIndeterminate"));
        // A file in the preview cache stands for leftover work. With auto-cleanup off it survives
        // a finished activity; once cleanup is on again, the next finish deletes it.
        File work = new File(s.activity.getCacheDir(), "archive_preview/kept.bin");
        work.getParentFile().mkdirs();
        work.createNewFile();
        finishApp();
        assertTrue("left with cleanup off", work.exists());
        // Turns cleanup back on through s's screen. The finishing MainActivity is another
        // instance, so the setting reaches it only through preferences.
        switchOf(s, s.activity.translate("premium.settings.autoclean")).performClick();
        finishApp();
        assertFalse("removed with cleanup on", work.exists());
        // Turning remember-password on only shows a note, and the switch is left unchecked.
        switchOf(s, s.activity.translate("premium.settings.remember_pw")).performClick();
        s.idle();
        assertEquals(s.activity.translate("premium.settings.remember_pw.note"), ShadowToast.getTextOfLatestToast());
        assertFalse(switchOf(s, s.activity.translate("premium.settings.remember_pw")).isChecked());
    }

    @Test
    public void archivePasswordSwitchWarnsWhenTurnedOff() {
        Screen s = Screen.start();
        // The archive-password switch lives on the Archives tab. The first click turns it on; the
        // second turns it off and toasts a note.
        s.click(s.activity.translate("premium.tab.archives"));
        switchOf(s, s.activity.translate("premium.archive.password")).performClick();
        assertTrue(s.activity.premiumUi.archivePasswordEnabled);
        switchOf(s, s.activity.translate("premium.archive.password")).performClick();
        s.idle();
        assertFalse(s.activity.premiumUi.archivePasswordEnabled);
        assertEquals(s.activity.translate("premium.archive.password.note"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceRelabelsTheScreen() {
        Screen s = settings();
        s.click(s.activity.translate("premium.settings.language"));
        // Picking the Russian row saves ru and rebuilds the screen on Settings. The label is
        // checked with lookup, which takes the language explicitly.
        s.clickRow("Русский");
        assertEquals("ru", prefs(s).getString("ui_language", null));
        assertEquals(BrowseSection.SETTINGS, s.activity.premiumUi.currentTab);
        String text = s.text();
        assertTrue(text, text.contains(s.activity.lookup("ru", "premium.settings.language")) && text.contains("Русский"));
    }

    @Test
    public void firstRunAsksForTheLanguage() {
        // Skips Screen.start, so ui_language_selected is still unset and the first-run picker
        // opens as the latest dialog.
        ShadowEnvironment.addExternalDir("storage");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.translate("settings.language"), shadowOf(picker).getTitle().toString());
        // Index 2 of the picker's list must be Spanish, so reordering the activity's language list
        // breaks this test.
        shadowOf(picker).clickOnItem(2);
        assertEquals("es", activity.getAppPrefs().getString("ui_language", null));
        assertTrue(activity.getAppPrefs().getBoolean("ui_language_selected", false));
        // After the pick, translate resolves through the Spanish table, and the tab bar already
        // shows the Spanish Settings label.
        assertEquals(activity.lookup("es", "premium.tab.settings"), activity.translate("premium.tab.settings"));
        assertTrue(Screen.find(activity.getWindow().getDecorView(), activity.translate("premium.tab.settings")) != null);
    }

    @Test
    public void manageStorageCleansTheCache() throws Exception {
        Screen s = settings();
        File stale = new File(s.activity.getCacheDir(), "archive_preview/x/old.bin");
        stale.getParentFile().mkdirs();
        // 2048 zero bytes, two folders deep, must show as 2.0 KB in the manage dialog's message,
        // so the size counts files in nested folders.
        Files.write(stale.toPath(), new byte[2048]);
        s.click(s.activity.translate("premium.settings.storage"));
        assertTrue(s.text(), s.texts().contains(s.activity.formatString("premium.storage.manage.msg", "2.0 KB")));
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(stale.exists());
        // Cleaning empties the cache directory itself, not just the stale file or its folder.
        assertEquals(0, s.activity.getCacheDir().list().length);
        assertEquals(s.activity.translate("temp.cleaned"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheLicenceAndOpensItsLinks() {
        Screen s = settings();
        s.click(s.activity.translate("premium.settings.about"));
        // The about dialog shows the licence kind and the about message formatted with "1.0".
        assertTrue(s.text(), s.text().contains("FREE_ACQUISITION") && s.text().contains(s.activity.formatString("premium.about.msg", "1.0")));
        // The negative button starts an ACTION_VIEW intent for the web page, and the neutral one a
        // mailto intent; each is read back from the shadow's started activities.
        s.dialogButton(AlertDialog.BUTTON_NEGATIVE);
        Intent web = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://vendor.example/mobile.html", web.getDataString());
        s.click(s.activity.translate("premium.settings.about"));
        s.dialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("mailto:support@vendor.example", shadowOf(s.activity).getNextStartedActivity().getDataString());
    }
}
