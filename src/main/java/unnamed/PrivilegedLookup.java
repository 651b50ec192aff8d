/*
 * PrivilegedAction that dispatches on kind: 0 calls Messages.b with the argument cast to Locale,
 * and any other kind calls Pack200.a with the argument cast to String. The argument must match the
 * kind's expected type, or run throws ClassCastException.
 */
package unnamed;

import java.io.Serializable;
import java.security.PrivilegedAction;
import java.util.Locale;

import org.apache.commons.compress.harmony.archive.internal.nls.Messages;
import org.apache.commons.compress.java.util.jar.Pack200;

public final class PrivilegedLookup implements PrivilegedAction {
    public final int kind;
    public final String key;
    public final Serializable argument;

    public PrivilegedLookup(String key, Serializable argument, int kind) {
        this.kind = kind;
        this.key = key;
        this.argument = argument;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                return Messages.b((Locale) this.argument, this.key);
            default:
                return Pack200.a(this.key, (String) this.argument);
        }
    }
}
