package unnamed;

import java.util.Arrays;

/**
 * All access to the password goes through the lock, so close() cannot wipe the array while it is
 * being copied.
 */
public final class ArchiveCredentials implements AutoCloseable {
    public final Object lock = new Object();
    public char[] password;

    public ArchiveCredentials(char[] password) {
        this.password = password;
    }

    public final boolean hasPassword() {
        boolean z;
        Object obj = this.lock;
        synchronized (obj) {
            char[] cArr = this.password;
            z = true;
            if (cArr == null || cArr.length == 0) {
                z = false;
            }
        }
        return z;
    }

    // Passes a wiped-after-use copy of the password, or null when there is none
    public final Object withPassword(Transformer2 transformer2) {
        char[] cArr;
        Object obj = this.lock;
        synchronized (obj) {
            char[] cArr2 = this.password;
            // Callers get a copy, so wiping it afterwards leaves the stored password intact.
            cArr = cArr2 != null ? Arrays.copyOf(cArr2, cArr2.length) : null;
        }
        // An empty password is treated as no password.
        if (cArr == null || cArr.length == 0) {
            cArr = null;
        }
        try {
            return transformer2.transform(cArr);
        } finally {
            if (cArr != null) {
                Arrays.fill(cArr, 0, cArr.length, (char) 0);
            }
        }
    }

    // Passes a wiped-after-use copy of the password, empty when there is none
    public final Object withPasswordCopy(Transformer2 transformer2) {
        char[] cArr;
        Object obj = this.lock;
        synchronized (obj) {
            char[] cArr2 = this.password;
            cArr = cArr2 != null ? Arrays.copyOf(cArr2, cArr2.length) : null;
        }
        if (cArr == null) {
            // Unlike withPassword, callers always receive a non-null array.
            cArr = new char[0];
        }
        try {
            return transformer2.transform(cArr);
        } finally {
            Arrays.fill(cArr, 0, cArr.length, (char) 0);
        }
    }

    @Override
    public final void close() {
        char[] cArr;
        Object obj = this.lock;
        synchronized (obj) {
            char[] cArr2 = this.password;
            // The reference is cleared under the lock and wiped outside it. Later calls then see
            // no password.
            this.password = null;
            cArr = cArr2;
        }
        if (cArr != null) {
            Arrays.fill(cArr, 0, cArr.length, (char) 0);
        }
    }

    public final String toString() {
        // Only reports whether a password exists and never prints it.
        return "ArchiveCredentials(hasPassword=" + hasPassword() + ')';
    }
}
