/*
 * Click handler whose behaviour is chosen by kind; the six Object fields hold kind-specific
 * collaborators that onClick casts back. Kind 0, set only by the six-argument constructor, opens a
 * create-folder dialog whose OK button hands the entered name and the value holders to
 * CreateFolderClickListener. Kind 1 reads an existing password: it shows an inline error when the
 * entry is empty, or else marks the holder, dismisses the dialog and passes the characters on. Any
 * other kind checks a new password for length, confirmation match and strength, then either passes
 * it on or asks the user to confirm a weak one.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.domain.security.PasswordStrengthScoring;

import java.util.ArrayList;
import java.util.Arrays;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object context;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Used for kinds 1 and above. The caller's kind decides how onClick casts context through
     * sixth, so the argument types must match that kind.
     */
    public DialogClickListener2(Object context, KeyEvent.Callback callback, Object third, Object fourth, KeyEvent.Callback callback2, Transformer2 transformer2, int kind) {
        this.kind = kind;
        this.context = context;
        this.second = callback;
        this.third = third;
        this.fourth = fourth;
        this.fifth = callback2;
        this.sixth = transformer2;
    }

    /**
     * Fixes kind 0. The list goes into sixth, while the four holders fill second to fifth in
     * order.
     */
    public DialogClickListener2(BrowserController browserController, ValueHolder valueHolder, ValueHolder valueHolder2, ValueHolder valueHolder3, ValueHolder valueHolder4, ArrayList arrayList) {
        this.kind = 0;
        this.context = browserController;
        this.second = valueHolder;
        this.sixth = arrayList;
        this.third = valueHolder2;
        this.fourth = valueHolder3;
        this.fifth = valueHolder4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object context = this.context;
        // Empty default, used when a field's Editable is null and as the confirmation value when
        // no confirmation text is found.
        String str = "";
        switch (kind) {
            case 0:
                BrowserController browserController = (BrowserController) context;
                ValueHolder valueHolder = (ValueHolder) second;
                ArrayList arrayList = (ArrayList) sixth;
                ValueHolder valueHolder2 = (ValueHolder) third;
                ValueHolder valueHolder3 = (ValueHolder) fourth;
                ValueHolder valueHolder4 = (ValueHolder) fifth;
                Activity activity = browserController.activity;
                EditText editText = new EditText(activity);
                // 1 is Android's plain-text input class, so the folder name is typed as ordinary
                // visible text.
                editText.setInputType(1);
                MainActivityInvoker stringBundle = browserController.translate;
                editText.setHint((CharSequence) stringBundle.transform("filemanager.folder.name"));
                UiTheme.styleEditText(editText);
                AlertDialog.Builder negativeButton = new AlertDialog.Builder(activity).setTitle((CharSequence) stringBundle.transform("filemanager.folder.name")).setView(editText).setPositiveButton((CharSequence) stringBundle.transform("button.ok"), new CreateFolderClickListener(browserController, editText, valueHolder, arrayList, valueHolder2, valueHolder3, valueHolder4)).setNegativeButton((CharSequence) stringBundle.transform("button.cancel"), null);
                negativeButton.getClass();
                Utils.showStyledDialog(negativeButton);
                return;
            case 1:
                EditText editText2 = (EditText) context;
                TextView textView = (TextView) second;
                PasswordFieldFactory passwordFieldFactory = (PasswordFieldFactory) third;
                BoolHolder boolHolder = (BoolHolder) fourth;
                Dialog dialog = (AlertDialog) fifth;
                FunctionAdapter functionAdapter = (FunctionAdapter) sixth;
                Editable text = editText2.getText();
                if (text != null) {
                    str = text.toString();
                }
                char[] charArray = str.toCharArray();
                charArray.getClass();
                // An empty entry is rejected inline: the zero-length array needs no wiping, the
                // required-password message is shown and its view made visible (0 is
                // View.VISIBLE), and the dialog stays open.
                if (charArray.length == 0) {
                    Arrays.fill(charArray, 0, charArray.length, (char) 0);
                    textView.setText(passwordFieldFactory.texts.activity.localized("archive.password.required"));
                    textView.setVisibility(0);
                    return;
                } else {
                    // The holder is set before dismiss() and before the characters reach the
                    // callback, so anything reading it from then on sees true.
                    boolHolder.value = true;
                    dialog.dismiss();
                    functionAdapter.transform(charArray);
                    return;
                }
            default:
                PasswordFieldFactory passwordFieldFactory2 = (PasswordFieldFactory) context;
                Dialog dialog2 = (AlertDialog) second;
                EditText editText3 = (EditText) third;
                EditText editText4 = (EditText) fourth;
                TextView textView2 = (TextView) fifth;
                Transformer2 transformer2 = (Transformer2) sixth;
                dialog2.getClass();
                Editable text2 = editText3.getText();
                String editable = text2 != null ? text2.toString() : null;
                if (editable == null) {
                    editable = "";
                }
                String confirmation = null;
                // editText4 is the optional confirmation field; when it is null, no match is
                // required.
                if (editText4 != null) {
                    Editable text3 = editText4.getText();
                    if (text3 != null) {
                        confirmation = text3.toString();
                    }
                }
                if (confirmation != null) {
                    str = confirmation;
                }
                char[] charArray2 = editable.toCharArray();
                charArray2.getClass();
                // Checks run in order, and the first failure is reported through showSecret. An
                // empty password gives the short-password error with false, fewer than 8
                // characters (for example 5) gives it with true, and a confirmation mismatch is
                // checked last.
                if (charArray2.length == 0) {
                    PasswordFieldFactory.showSecret(passwordFieldFactory2, textView2, charArray2, "password.error.short", false);
                    return;
                }
                if (charArray2.length < 8) {
                    PasswordFieldFactory.showSecret(passwordFieldFactory2, textView2, charArray2, "password.error.short", true);
                    return;
                }
                // Compares the Strings, not the array. If the confirmation field exists but its
                // Editable is null, str stays empty and any non-empty password mismatches.
                if (editText4 != null && !editable.equals(str)) {
                    PasswordFieldFactory.showSecret(passwordFieldFactory2, textView2, charArray2, "password.error.mismatch", true);
                    return;
                }
                // A score of 1 or less opens a warning dialog over the still-open password dialog.
                // Its continue button gets that dialog, the callback and the array; the cancel and
                // dismiss listeners get the array; and boolHolder2 is shared between the continue
                // and dismiss listeners.
                if (PasswordStrengthScoring.INSTANCE.score(editable) <= 1) {
                    BoolHolder boolHolder2 = new BoolHolder();
                    AlertDialog.Builder builder = new AlertDialog.Builder(passwordFieldFactory2.activity);
                    MainActivity mainActivity = passwordFieldFactory2.texts.activity;
                    AlertDialog create = builder.setTitle(mainActivity.localized("password.warning.title")).setMessage(mainActivity.localized("password.warning.message")).setPositiveButton(mainActivity.localized("password.warning.continue"), new DialogConfirmListener(boolHolder2, dialog2, transformer2, charArray2, 1)).setNegativeButton(mainActivity.localized("button.cancel"), new DialogClickListener(2, charArray2)).create();
                    create.setOnDismissListener(new CleanupDismissListener(boolHolder2, charArray2, 1));
                    Utils.styleDialog(create);
                    return;
                }
                // Only a password that passes every check gets here: the dialog is closed first,
                // then the characters go to the callback.
                dialog2.dismiss();
                transformer2.transform(charArray2);
                return;
        }
    }
}
