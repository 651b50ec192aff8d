package com.ellalix.securesaz;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void explore() {
        Screen s = Screen.start();
        s.click(s.activity.translate("premium.tab.settings"));
        System.out.println("SETTINGS>>\n" + s.text());
        s.click(s.activity.translate("premium.settings.engine"));
        System.out.println("ENGINE>>\n" + s.text());
        s.dialogButton(android.app.AlertDialog.BUTTON_NEUTRAL);
        for (int i = 0; i < 20 && !s.text().contains("✓"); i++) s.idle();
        System.out.println("SELFTEST>>\n" + s.text());
        System.out.println("LOG>>" + s.activity.historyCache + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
