/*
 * Shows or hides the text of a password field, and of an optional second one, in step with a
 * checkable control's state.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

public final class EditTextToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText left;
    public final EditText right;

    public EditTextToggleListener(PasswordFieldFactory passwordFieldFactory, EditText left, EditText right) {
        this.left = left;
        this.right = right;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        PasswordFieldFactory.setPasswordVisible(this.left, checked);
        EditText editText = this.right;
        // right may be null, in which case only left is toggled.
        if (editText != null) {
            PasswordFieldFactory.setPasswordVisible(editText, checked);
        }
    }
}
