/*
 * Rescores the password on each text change and updates a label. The label text is the localized
 * string for PasswordStrengthScoring's label key. Its color switches to the error color for weak
 * scores. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalix.securesaz.domain.security.PasswordStrengthScoring;

public final class PasswordStrengthWatcher implements TextWatcher {
    public final PasswordDialogColors colors;
    public final EditText input;
    public final TextView label;
    public final PasswordFieldFactory texts;

    public PasswordStrengthWatcher(EditText editText, TextView textView, PasswordFieldFactory clipboardHost, PasswordDialogColors passwordDialogColors) {
        this.input = editText;
        this.label = textView;
        this.texts = clipboardHost;
        this.colors = passwordDialogColors;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's whole current text, not the changed segment, and treats a null
        // Editable as empty, so the scorer never gets null.
        Editable text = this.input.getText();
        String obj = text != null ? text.toString() : null;
        if (obj == null) {
            obj = "";
        }
        // Localization goes through the field factory's texts to the activity's localize.
        MainActivityStrings localizationService = this.texts.texts;
        PasswordStrengthScoring strengthScoring = PasswordStrengthScoring.INSTANCE;
        String labelKey = strengthScoring.labelKey(obj);
        labelKey.getClass();
        this.label.setText(localizationService.activity.localize(labelKey));
        TextView textView = this.label;
        int score = strengthScoring.score(obj);
        PasswordDialogColors passwordDialogColors = this.colors;
        // Scores of 1 or lower get errorColor; a score of 2, for example, shows mutedColor.
        textView.setTextColor(score <= 1 ? passwordDialogColors.errorColor : passwordDialogColors.mutedColor);
    }
}
