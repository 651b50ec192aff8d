/*
 * Handles a settings toggle for MainScreen, with the effect chosen by the action fixed at
 * construction. Action 0 stores the value as archivePasswordEnabled, actions 1 and 2 pass it to
 * togglePreference under "notifications" and "auto_cleanup", and any other action ignores the
 * value, shows a note and switches to the SETTINGS tab. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

public final class SettingsToggleHandler implements Transformer2 {
    public final int action;
    public final MainScreen controller;

    public SettingsToggleHandler(MainScreen controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final Object transform(Object value) {
        Boolean enabled = (Boolean) value;
        switch (action) {
            case 0:
                // The assignment happens first, and the note is shown only when the new value is
                // false.
                if (!(controller.archivePasswordEnabled = enabled)) {
                    controller.appModel.showMessage.transform(controller.strings.transform("premium.archive.password.note"));
                }
                return Unit.INSTANCE;
            case 1:
                controller.appModel.togglePreference.find("notifications", enabled);
                return Unit.INSTANCE;
            case 2:
                controller.appModel.togglePreference.find("auto_cleanup", enabled);
                return Unit.INSTANCE;
            default:
                controller.appModel.showMessage.transform(controller.strings.transform("premium.settings.remember_pw.note"));
                controller.showTab(BrowseSection.SETTINGS, false);
                return Unit.INSTANCE;
        }
    }
}
