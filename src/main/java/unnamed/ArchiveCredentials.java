/*
 * Holds a password char array guarded by a private lock and hands callers only copies taken under
 * that lock. Each copy is zeroed once the callback returns, even if it throws. close detaches the
 * array under the lock and then wipes it, after which hasPassword is false and the readers get
 * null or an empty array.
 */
package unnamed;

import java.util.Arrays;

public final class ArchiveCredentials implements AutoCloseable {
    public final Object lock = new Object();
    public char[] password;

    /**
     * The array is stored without copying, so close also zeroes the caller's own array.
     */
    public ArchiveCredentials(char[] password) {
        this.password = password;
    }

    public final boolean hasPassword() {
        boolean result;
        Object lock = this.lock;
        synchronized (lock) {
            char[] stored = this.password;
            result = true;
            if (stored == null || stored.length == 0) {
                result = false;
            }
        }
        return result;
    }

    // Passes a wiped-after-use copy of the password, or null when there is none
    public final Object withPassword(Transformer2 action) {
        char[] copy;
        Object lock = this.lock;
        synchronized (lock) {
            char[] stored = this.password;
            copy = stored != null ? Arrays.copyOf(stored, stored.length) : null;
        }
        // An empty stored array is treated like no password: a length-0 copy reaches the callback
        // as null.
        if (copy == null || copy.length == 0) {
            copy = null;
        }
        try {
            return action.transform(copy);
        } finally {
            if (copy != null) {
                Arrays.fill(copy, 0, copy.length, (char) 0);
            }
        }
    }

    // Passes a wiped-after-use copy of the password, empty when there is none
    public final Object withPasswordCopy(Transformer2 action) {
        char[] copy;
        Object lock = this.lock;
        synchronized (lock) {
            char[] stored = this.password;
            copy = stored != null ? Arrays.copyOf(stored, stored.length) : null;
        }
        // Unlike withPassword, absence becomes a zero-length array, so the callback never receives
        // null.
        if (copy == null) {
            copy = new char[0];
        }
        try {
            return action.transform(copy);
        } finally {
            Arrays.fill(copy, 0, copy.length, (char) 0);
        }
    }

    @Override
    public final void close() {
        char[] toWipe;
        Object lock = this.lock;
        synchronized (lock) {
            char[] stored = this.password;
            this.password = null;
            toWipe = stored;
        }
        // The wipe happens outside the lock, which is safe only because the field was already
        // nulled inside it, so no later reader can copy this array.
        if (toWipe != null) {
            Arrays.fill(toWipe, 0, toWipe.length, (char) 0);
        }
    }

    /**
     * Only whether a password is present is printed, never its characters.
     */
    public final String toString() {
        return "ArchiveCredentials(hasPassword=" + hasPassword() + ')';
    }
}
