/*
 * Checks the program's translations. One test switches the language in Settings and expects
 * Russian labels with no English ones left; the other loads every supported bundle and compares
 * its keys, and each key's format placeholders, with the English bundle.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Localization;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void choosingRussianInSettingsShowsTheLabelsInRussian() {
        Screen s = Screen.start();
        s.click("Settings");
        s.click("Language");
        View item = Screen.find(s.front(), "Русский");
        ListView list = (ListView) item.getParent();
        // Fires the list's item click directly, as a tap on that row would, and idle then lets the
        // screen relabel.
        list.performItemClick(item, list.getPositionForView(item), 0);
        s.idle();

        List<String> texts = s.texts();
        for (String label : new String[]{"Файлы", "Архивы", "Задачи", "Настройки", "Язык", "Язык приложения"}) {
            assertTrue(label + " in " + texts, texts.contains(label));
        }
        assertFalse(texts.toString(), texts.contains("Files") || texts.contains("Settings"));
    }

    @Test
    public void everyBundleHasTheEnglishKeysAndPlaceholders() {
        Screen s = Screen.start();
        Properties en = Localization.loadBundle(s.activity, "en");
        for (Object lang : Localization.supportedLanguages) {
            Properties bundle = Localization.loadBundle(s.activity, (String) lang);
            // The key sets are compared first, so once this passes, getProperty below finds every
            // key.
            assertEquals(lang + " keys", en.stringPropertyNames(), bundle.stringPropertyNames());
            for (String key : en.stringPropertyNames()) {
                assertEquals(lang + " " + key, placeholders(en.getProperty(key)), placeholders(bundle.getProperty(key)));
            }
        }
    }

    private static List<String> placeholders(String text) {
        List<String> out = new ArrayList<>();
        // Matches placeholders such as %s or %d, with an optional position; for example, "%1$s of
        // %2$d" yields [%1$s, %2$d].
        Matcher m = Pattern.compile("%(\\d+\\$)?[a-z]").matcher(text);
        while (m.find()) {
            out.add(m.group());
        }
        // Sorting lets a translation reorder its placeholders, as long as it keeps the same ones
        // in the same counts.
        Collections.sort(out);
        return out;
    }
}
