/*
 * Runs one of five deferred actions, chosen by an int variant, on two untyped references whose
 * meaning depends on that variant. run casts target and view to the types its branch expects, so
 * pairing the wrong objects with a variant fails with a ClassCastException only when the runnable
 * executes.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;

/**
 * Deferred action picked by variant. Variants 0-2 pass view to a Transformer2 callback, with 0
 * wrapping it in Result2. Variant 3 compares TaskQueue state under its lock. Variant 4
 * clears the clipboard.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Values 0 to 3 each pick their own branch; 4 and any other value fall to the clipboard
     * branch.
     */
    public final int variant;
    public final Object target;
    public final Object view;

    /**
     * The argument order is target first, view second, variant last.
     */
    public ActionRunnable(Object obj, Object obj2, int i) {
        this.variant = i;
        this.target = obj;
        this.view = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                ((Transformer2) this.target).transform(new Result2(this.view));
                return;
            case 1:
                ((Transformer2) this.target).transform((Progress) this.view);
                return;
            case 2:
                ((Transformer2) this.target).transform((VerificationResult) this.view);
                return;
            case 3:
                TaskQueue progressController = (TaskQueue) this.target;
                Task task = (Task) this.view;
                // Reads state while holding the queue's monitor, so the read cannot interleave
                // with other code synchronized on the same TaskQueue instance.
                synchronized (progressController) {
                    Utils.equalsNullSafe(progressController.state, task);
                }
                return;
            default:
                ClipboardManager clipboardManager = (ClipboardManager) this.target;
                String str = (String) this.view;
                // Any failure while reading or clearing the clipboard is caught and ignored, so
                // this branch can throw only from the two casts above.
                try {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    String string = null;
                    // Only the first clip item is examined. A missing clip or a non-text item
                    // leaves string null, and null matches only when the expected text is also
                    // null.
                    ClipData.Item itemAt = primaryClip != null ? primaryClip.getItemAt(0) : null;
                    if (itemAt != null) {
                        CharSequence text = itemAt.getText();
                        if (text != null) {
                            string = text.toString();
                        }
                    }
                    // Clear the clipboard only if it still holds the copied text
                    if (Utils.equalsNullSafe(string, str)) {
                        // clearPrimaryClip exists from API 28; older versions overwrite the clip
                        // with an empty plain-text clip instead.
                        if (Build.VERSION.SDK_INT >= 28) {
                            clipboardManager.clearPrimaryClip();
                        } else {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                        }
                    }
                } catch (Throwable unused) {
                }
                return;
        }
    }

    /**
     * Always builds the clipboard variant: target is the clipboard, and view is the text expected
     * to still be on it.
     */
    public ActionRunnable(PasswordFieldFactory passwordFieldFactory, ClipboardManager clipboardManager, String str) {
        this.variant = 4;
        this.target = clipboardManager;
        this.view = str;
    }
}
