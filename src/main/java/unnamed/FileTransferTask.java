/*
 * Plays one of two roles, depending on which constructor built it. Built with a source Uri, apply2
 * takes the target Uri and folder name. It refuses a move into the same folder and refuses an
 * empty list, then queues work on the activity's background runner. When both Uris use the file
 * scheme that work is a FileCopyOperation; otherwise it is a second FileTransferTask around a
 * SafArchiveWriter that uses the preferred conflict policy. That second instance runs find,
 * writing each entry through the writer, merging the tallies and deleting the sources of a move.
 */
package unnamed;

import android.net.Uri;
import android.provider.DocumentsContract;

import com.ellalix.securesaz.MainActivity;

import java.util.List;
import java.util.Objects;
import kotlin.Unit;

// Copies or moves entries into a target folder; first as the paste callback, then as the background task
public final class FileTransferTask implements TriFunction, Finder {

	public final MainActivity activity;
	/**
	 * Holds a Uri or a SafArchiveWriter: apply2 casts it to Uri and find casts it to
	 * SafArchiveWriter, so each method only works on an instance from the matching constructor.
	 */
	public final Object source;
	public final List entries;
	public final String destName;
	public final boolean move;

	public FileTransferTask(
			final List entries, final SafArchiveWriter writer, final String destName, final boolean move, final MainActivity activity) {
		this.entries = entries;
		this.source = writer;
		this.destName = destName;
		this.move = move;
		this.activity = activity;
	}

	public FileTransferTask(
			final boolean move, final Uri sourceUri, final String destName, final MainActivity activity, final List entries) {
		this.move = move;
		this.source = sourceUri;
		this.destName = destName;
		this.activity = activity;
		this.entries = entries;
	}

	@Override
	public Unit apply2(Object p1, Object p2, Object p3)
	{
		Uri uri = (android.net.Uri) source;
		Uri targetUri = (android.net.Uri) p1;
		String destinationName = (String) p2;
		final MainActivity activity = this.activity;
		// Moving into the same folder is refused
		if (this.move && Utils.equalsNullSafe((Object) uri, (Object) targetUri)
				&& Utils.equalsNullSafe((Object) this.destName, (Object) destinationName)) {
			activity.showMessage(activity.localize("premium.msg.choose_other_folder"));
			return Unit.INSTANCE;
		}

		final BackgroundTaskRunner backgroundWorker = activity.backgroundWorker;
		final List entries = this.entries;

		if (entries.isEmpty()) {
			activity.showMessage(activity.localize("premium.msg.nothing_to_copy"));
			return Unit.INSTANCE;
		}
		String string;
		// Both Uris must use the file scheme; a file source with a content target, for example,
		// falls through to the document path below.
		if (Utils.equalsNullSafe((Object) uri.getScheme(), (Object) "file")) {
			if (Utils.equalsNullSafe((Object) targetUri.getScheme(), (Object) "file")) {

				// Called on both paths before progress begins.
				activity.requireScannerActive();
				if (move) {
					string = activity.localize("premium.op.move");
				} else {
					string = activity.localize("premium.op.copy");
				}
				activity.beginProgress(string);
				backgroundWorker.replaceTask(
						new ActivityAction(activity, string, 1),
						new TaskCompletionCallback(this.move, activity, string, 1),
						new FileCopyOperation(entries, activity, destinationName, this.move));

				return Unit.INSTANCE;
			}
		}
		activity.requireScannerActive();

		if (move) {
			string = "premium.op.move";
		} else {
			string = "premium.op.copy";
		}
		final String string2 = activity.localize(string);
		activity.beginProgress(string2);
		final PendingAction pending1 = new PendingAction(activity, targetUri, uri);
		ConflictPolicy skip = null;
		// The preference falls back to auto_rename when unset.
		final Object string3 = activity.getAppPrefs().getString("conflict_policy", "auto_rename");
		if (string3 != null) {
			// The hash only narrows the choice and equals confirms it, so an unknown value that
			// happens to share a hash still reaches AUTO_RENAME.
			final int hashCode = string3.hashCode();
			if (hashCode != -745078901) {
				if (hashCode == 3532159) {
					if (string3.equals("skip")) {
						skip = ConflictPolicy.SKIP;
					}
				}
			} else {
				if (string3.equals("overwrite")) {
					skip = ConflictPolicy.OVERWRITE;
				}
			}
		}
		// Any unrecognized value, including the default auto_rename, ends up here.
		if (skip == null) {
			skip = ConflictPolicy.AUTO_RENAME;
		}
		// Marker 0 here versus 1 on the file-scheme path tells ActivityAction and
		// TaskCompletionCallback which kind of transfer they belong to.
		backgroundWorker.replaceTask(
			new ActivityAction(activity, string2, 0),
			new TaskCompletionCallback(this.move, activity, string2, 0),
			new FileTransferTask(entries, new SafArchiveWriter(pending1, skip), destinationName, move, activity)
		);
		return Unit.INSTANCE;
	}

	/**
	 * The cast to T is erased, so checked exceptions such as IOException leave find without being
	 * declared; the RuntimeException return type lets callers write throw before the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
		throw (T) th;
	}

	@Override
	public Object find(Object p0, Object p1)
	{
		try {
			final SafArchiveWriter writer = (SafArchiveWriter) this.source;
			final MainActivity activity = this.activity;
			final ResultSupplier action = (ResultSupplier) p0;
			final Transformer2 callback = (Transformer2) p1;
			WriteTally writeTally = new WriteTally(31);
			for (DocumentEntry entry : (List<DocumentEntry>) this.entries) {
				// Cancellation is checked only between entries, so an entry already being written
				// finishes and the remaining ones are never started.
				if ((Boolean) action.get()) {
					throw new UserCancelledException();
				}
				final Uri uri = entry.uri;
				final FileManagerEntry fileManagerEntry = new FileManagerEntry(entry.name, entry.documentId,
						Objects.requireNonNull(uri.toString()), entry.isDirectory, entry.mimeType, entry.size);
				// Each entry gets its own ArchiveOperationCallback wrapping the caller's progress
				// callback.
				final ArchiveOperationCallback callback2 = new ArchiveOperationCallback(callback, 0);
				// Writes one entry into destName, passing the cancel check through, and returns
				// that entry's tally.
				final WriteTally entryTally = writer.writeEntry(fileManagerEntry, this.destName, action, callback2);
				// The total merges every entry's tally, including entries with skipped files.
				writeTally = writeTally.merge(entryTally);
				// When moving, the source document is deleted once nothing in it was skipped
				if (this.move && entryTally.skippedCount == 0) {
					// A failed or refused delete ends the transfer with its error.
					if (!DocumentsContract.deleteDocument(activity.getSafAccess().resolver, uri)) {
						throw new java.io.IOException(uri.toString());
					}
					activity.addLogEntry(activity.localize("button.delete") + ": " + entry.name);
				}
			}
			// The merged total over all entries processed.
			return writeTally;
		} catch (Throwable thrown) {
			// Cancellation, delete failures and writer errors all propagate unchanged to the
			// background runner.
			throw rethrowUnchecked(thrown);
		}
	}
}
