/*
 * Language picker handler. The tapped index picks a language from the list, which is normalized,
 * saved under "ui_language" with "ui_language_selected" set true, and then the UI is rebuilt. Kind
 * 0 stops there; any other kind also shows the settings section afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.ellalix.securesaz.MainActivity;

import java.util.List;

public final class LanguageClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final List languages;

    public LanguageClickListener(MainActivity mainActivity, List list, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.languages = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int currentKind = this.kind;
        List list = this.languages;
        MainActivity mainActivity = this.activity;
        switch (currentKind) {
            case 0:
                byte[] magic = MainActivity.sazMagic;
                // which must be a valid index into languages, or get throws
                // IndexOutOfBoundsException.
                String language = Localization.normalizeLanguage((String) list.get(which));
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so setupUi, which runs next, already sees the new language.
                mainActivity.getAppPrefs().edit().putString("ui_language", language).putBoolean("ui_language_selected", true).apply();
                mainActivity.setupUi();
                break;
            default:
                byte[] magic2 = MainActivity.sazMagic;
                String language2 = Localization.normalizeLanguage((String) list.get(which));
                mainActivity.getAppPrefs().edit().putString("ui_language", language2).putBoolean("ui_language_selected", true).apply();
                mainActivity.setupUi();
                // Runs after setupUi, so the settings section is shown in the freshly rebuilt UI.
                mainActivity.getPremiumUi().showSection(BrowseSection.SETTINGS, false);
                break;
        }
    }
}
