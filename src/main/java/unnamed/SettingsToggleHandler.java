package unnamed;

import kotlin.Unit;

public final class SettingsToggleHandler implements Transformer2 {
    public final int action;
    public final AppController controller;

    public SettingsToggleHandler(AppController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final Object transform(Object value) {
        Boolean enabled = (Boolean) value;
        switch (action) {
            case 0:
                if (!(controller.archivePasswordEnabled = enabled)) {
                    controller.state.notices.show(controller.strings.get("premium.archive.password.note"));
                }
                return Unit.INSTANCE;
            case 1:
                controller.state.preferences.put("notifications", enabled);
                return Unit.INSTANCE;
            case 2:
                controller.state.preferences.put("auto_cleanup", enabled);
                return Unit.INSTANCE;
            default:
                controller.state.notices.show(controller.strings.get("premium.settings.remember_pw.note"));
                controller.navigate(Screen.SETTINGS, false);
                return Unit.INSTANCE;
        }
    }
}
