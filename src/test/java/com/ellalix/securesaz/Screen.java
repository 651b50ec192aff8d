package com.ellalix.securesaz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import keystore.standin.AndroidKeyStoreStandIn;

/** Test driver: starts the program as a person would and reads and presses what the screen shows. */
public final class Screen {
    public final MainActivity activity;

    private Screen(MainActivity activity) {
        this.activity = activity;
    }

    /** Starts MainActivity past the first-run language choice (English). */
    public static Screen start() {
        return start(MainActivity.class, null);
    }

    public static Screen start(Class<? extends MainActivity> type, Intent intent) {
        ShadowEnvironment.addExternalDir("storage");
        AndroidKeyStoreStandIn.install();
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS, 0).edit()
                .putBoolean("ui_language_selected", true).commit();
        Screen screen = new Screen(Robolectric.buildActivity(type, intent).setup().get());
        screen.idle();
        return screen;
    }

    /** Runs the main looper and waits for background work that posts back to it. */
    public void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root of what is in front: the newest showing dialog, else the activity's window. */
    public View front() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(front(), out);
        return out;
    }

    public String text() {
        return String.join("\n", texts());
    }

    /** Clicks the first visible view whose text (or content description) equals the given one. */
    public void click(String label) {
        View view = find(front(), label);
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), label);
        }
        assertNotNull("no view '" + label + "' in:\n" + text(), view);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Clicks a dialog's button: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    public void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    public static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (an AdapterView item, as a file row or a picker row) that shows the given text. */
    public void clickRow(String label) {
        View view = find(front(), label);
        assertNotNull("no row '" + label + "' in:\n" + text(), view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Types text into the first visible text field in front (replacing what it holds). */
    public void type(String text) {
        android.widget.EditText field = firstField(front());
        assertNotNull("no text field in:\n" + text(), field);
        field.setText(text);
        idle();
    }

    private static android.widget.EditText firstField(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
