package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * An object that produces a path adapted from a {@link java.io.File java.io.File}.
 */
public final class FilePathAdapter extends LocationBase {
	
	@Override
	public final Path getPath() {
		// origin must be a java.io.File, or the cast fails.
		return ((File) origin).toPath();
	}

	public FilePathAdapter(Object origin) {
		super(origin);
	}
}
