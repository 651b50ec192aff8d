/*
 * Callback that stores its argument in a shared ValueHolder. Kinds 0 and 1 act the same: they take
 * new ArchiveCredentials and pass the credentials held so far to ArchiveUtils2.closeQuietly. They
 * then store the new ones, so the value being replaced goes through closeQuietly before it is
 * dropped. Any other kind stores an ArchiveEntry without closing anything.
 */
package unnamed;

import java.util.Objects;
import kotlin.Unit;

public final class StateUpdateHandler implements Transformer2 {
    public final int kind;
    public final ValueHolder valueRef;

    public StateUpdateHandler(final ValueHolder valueRef, final int kind) {
        this.kind = kind;
        this.valueRef = valueRef;
    }

    @Override
    public final Object transform(final Object p1) {
        final int kind = this.kind;
        final Unit done = Unit.INSTANCE;
        ValueHolder credentials;

        switch (kind) {
            case 0: {
                final ArchiveCredentials d = (ArchiveCredentials) p1;
                Objects.requireNonNull(d);
                credentials = this.valueRef;
                final ArchiveCredentials value = (ArchiveCredentials) credentials.value;

                // After the overwrite the old credentials are no longer reachable through the
                // holder. If the same object is passed in again, it is closed and then stored.
                ArchiveUtils2.closeQuietly(value);

                credentials.value = d;
                return done;
            }
            case 1: {
                final ArchiveCredentials e = (ArchiveCredentials) p1;
                Objects.requireNonNull(e);
                credentials = this.valueRef;
                final ArchiveCredentials value2 = (ArchiveCredentials) credentials.value;

                ArchiveUtils2.closeQuietly(value2);

                credentials.value = e;
                return done;
            }
            default:
                // An entry replaces the held value without the previous value being closed.
                final ArchiveEntry archiveEntry = (ArchiveEntry) p1;
                Objects.requireNonNull(archiveEntry);

                this.valueRef.value = archiveEntry;
                return done;
        }
    }
}
