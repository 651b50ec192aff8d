/*
 * Reduces any language tag to one of seven supported codes, defaulting to "en". It maps each code
 * to its native-script display name and loads per-language string tables from app assets. Each
 * loaded table is kept in a static map shared by all callers. Both lookups normalize first, so
 * differently written tags share one result.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public abstract class Localization {
    public static final List supportedLanguages;
    public static final LinkedHashMap bundleCache;

    static {
        supportedLanguages = CollectionUtils2.listOf(new String[]{"en", "ru", "es", "zh", "hi", "ar", "pt"});
        bundleCache = new LinkedHashMap();
    }

    public static final String displayName(String s) {
        // Unsupported input falls through normalization to "en", so "fr" shows as English, while
        // "pt-BR" normalizes to "pt" and shows as Português.
        switch (normalizeLanguage(s)) {
            case "ar":
                return "العربية";
            case "es":
                return "Español";
            case "hi":
                return "हिन्दी";
            case "pt":
                return "Português";
            case "ru":
                return "Русский";
            case "zh":
                return "中文";
            default:
                return "English";
        }
    }

    public static final Properties loadBundle(MainActivity mainActivity, String s) {
        try {
            String lang = normalizeLanguage(s);
            // The cache is keyed by the normalized code, so "RU" and "ru_RU" resolve to one cached
            // Properties object.
            LinkedHashMap linkedHashMap = bundleCache;
            Object obj = linkedHashMap.get(lang);
            if (obj == null) {
                Properties properties = new Properties();
                obj = properties;
                // Reads assets/i18n/strings_<code>.properties as UTF-8; a missing file throws and
                // nothing is cached.
                InputStream open = mainActivity.getAssets().open("i18n/strings_" + lang + ".properties");
                InputStreamReader inputStreamReader = new InputStreamReader(open, StandardCharsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                try {
                    properties.load(bufferedReader);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // On a failed load the reader is closed through closeFinally and the
                        // original throwable is rethrown.
                        ArchivePreviewUi.closeFinally(bufferedReader, th);
                    }
                }
                bufferedReader.close();
                // The cache is written only after a complete, successful load, so a failed
                // language is retried on the next call.
                linkedHashMap.put(lang, obj);
            }
            return (Properties) obj;
        } catch (Throwable t) {
            // Checked exceptions such as IOException leave undeclared and unwrapped.
            throw sneakyThrow(t);
        }
    }

    public static final String normalizeLanguage(String s) {
        String str;
        if (s != null) {
            String lowerCase = s.toLowerCase(Locale.ROOT);
            // The string is lowercased with Locale.ROOT, so results do not depend on the device
            // locale, and is then cut at '-' and at '_' through StringUtils.substringBefore.
            str = StringUtils.substringBefore(StringUtils.substringBefore(lowerCase, '-'), '_');
        } else {
            str = null;
        }
        // A null tag or a code outside the supported list, for example "de", yields "en".
        if (str == null || !supportedLanguages.contains(str)) {
            return "en";
        }
        return str;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
