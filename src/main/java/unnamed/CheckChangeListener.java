/*
 * One listener class serves two roles chosen by kind: 0 sets password visibility on the stored
 * EditText, and any other kind forwards the checked state, boxed as a Boolean, to a Transformer2.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckChangeListener(Transformer2 callback) {
        this.kind = 1;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                PasswordFieldFactory.setPasswordVisible((EditText) this.target, z);
                return;
            default:
                ((Transformer2) this.target).transform(Boolean.valueOf(z));
                return;
        }
    }

    /**
     * The factory argument is only used to select this form and is not stored.
     */
    public CheckChangeListener(PasswordFieldFactory factory, EditText editText) {
        this.kind = 0;
        this.target = editText;
    }
}
