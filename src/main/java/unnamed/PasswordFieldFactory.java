package unnamed;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

public final class PasswordFieldFactory {
    public final Activity activity;
    public final MainActivityStrings texts;
    public final ActivitySupplier prefs;
    public final MainActivityInvoker showHandler;
    public final MainActivityInvoker hideHandler;
    public final MainActivityInvoker saver;

    public PasswordFieldFactory(Activity activity, MainActivityStrings texts, ActivitySupplier prefs, MainActivityInvoker showHandler, MainActivityInvoker hideHandler, MainActivityInvoker saver) {
        this.activity = activity;
        this.texts = texts;
        this.prefs = prefs;
        this.showHandler = showHandler;
        this.hideHandler = hideHandler;
        this.saver = saver;
    }

    public final EditText createPasswordField(String hint, Palette2 like) {
        EditText field = new EditText(this.activity);
        field.setInputType(129);
        int imeFlags = field.getImeOptions() | 16777216;
        int finalImeFlags = imeFlags | 268435456;
        field.setImeOptions(finalImeFlags);
        field.setImportantForAutofill(2);
        field.setHint(hint);
        field.setTextColor(like.text);
        field.setHintTextColor(like.muted);
        UiTheme.styleEditText(field);
        return field;
    }

    public static void setPasswordVisible(EditText edit, boolean visible) {
        int start = edit.getSelectionStart();
        int end = 0;
        if (start < 0) {
            start = 0;
        }
        int childIndex = visible ? 144 : 128;
        int childCount = childIndex | 1;
        edit.setInputType(childCount);
        CharSequence text = edit.getText();
        if (text != null) {
            end = text.length();
        }
        int deleteCount = (start > end ? end : start);
        edit.setSelection(deleteCount);
    }

    public static final void showSecret(PasswordFieldFactory passwordFieldFactory, TextView textView, char[] charToBeSet, String text, boolean saveNotBackup) {
        text = passwordFieldFactory.texts.activity.localize(text);
        textView.setText(text);
        textView.setVisibility(0);
        if (saveNotBackup) {
            passwordFieldFactory.saver.transform(text);
        }
        Arrays.fill(charToBeSet, 0, charToBeSet.length, '\u0000');
    }
}
