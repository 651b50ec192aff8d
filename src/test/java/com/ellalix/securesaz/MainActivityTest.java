package com.ellalix.securesaz;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsFourTabs() {
        Screen screen = Screen.start();
        String text = screen.text();
        for (String tab : new String[]{"premium.tab.files", "premium.tab.archives", "premium.tab.tasks", "premium.tab.settings"}) {
            assertTrue(text, text.contains(screen.activity.translate(tab)));
        }
    }
}
