/*
 * Value pair of a root File and an ordered list of segment Files; equality, hashing and text
 * output use both.
 */
package unnamed;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FilePathComponents {
	public final File root;
	@NotNull
	public final List<File> segments;

	/**
	 * Arguments come in the order segments, then root, which is the reverse of the field order.
	 */
	public FilePathComponents(@NotNull final List<File> segments, final File root) {
		this.root = root;
		this.segments = segments;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FilePathComponents)) return false;
		var that = (FilePathComponents) o;

		// root is not annotated but is dereferenced here and in hashCode, so it must be non-null
		// for equals and hashCode to work.
		if (!this.root.equals(that.root)) return false;
		if (!this.segments.equals(that.segments)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Equals 31 × root's hash plus the list's hash, so the order of the segments changes the
		// result.
		int result = root.hashCode();
		result = result * 31 + segments.hashCode();
		return result;
	}

	@NotNull
	@Override
	public String toString() {
		final var sb = new StringBuilder("FilePathComponents(");
		sb.append("root=").append(root).append(", ");
		sb.append("segments=").append(segments).append(")");
		return sb.toString();
	}
}
