/*
 * Adapts the activity's translation methods to the ScanStrings interface, rejecting a null key or
 * null argument array before delegating.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.domain.security.ScanStrings;

import java.util.Arrays;

public final class MainActivityStrings implements ScanStrings {
    public final MainActivity activity;

    public MainActivityStrings(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public String t(String key) {
        key.getClass();
        return this.activity.translate(key);
    }

    @Override
    public String tr(String key, Object... args) {
        key.getClass();
        args.getClass();
        // The activity gets a copy of the arguments, so changes it makes to that array never reach
        // the caller's array.
        return this.activity.translateFormat(key, Arrays.copyOf(args, args.length));
    }
}
