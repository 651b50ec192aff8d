/*
 * Lets code close this stream without closing the wrapped one; afterwards reads go to
 * EmptyInputStream.EMPTY, and whoever owns the wrapped stream must still close it.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public final class EmptyOnCloseInputStream extends FilterInputStream {
	public EmptyOnCloseInputStream(final InputStream in) {
		super(in);
	}

	@NotNull
	public static EmptyOnCloseInputStream wrap(@NotNull final InputStream in) {
		return new EmptyOnCloseInputStream(in);
	}

	// Detaches from the underlying stream instead of closing it
	@Override
	public void close() {
		in = EmptyInputStream.EMPTY;
	}
}
