/*
 * Handles button clicks from the archive-creation dialogs and the file manager's encrypt dialog,
 * with kind choosing which dialog the listener serves. Kind 0 turns the clicked index into a
 * storage mode and stores it on the activity. For a portable archive it checks for a name conflict
 * and then starts an ArchiveCreationTask; for a device-locked archive it first shows a
 * confirmation whose positive button is a kind-1 copy of this listener. Kind 1 goes straight to
 * the name-conflict check, and any other kind lists the panel's items and prompts for an archive
 * name.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.io.Serializable;
import java.util.List;

public final class DialogActionListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;
	public final Object payload;
	public final Uri uri;
	public final String name;
	public final Serializable extra;
	/**
	 * Also decides how payload and extra are cast in onClick: a List and ValueHolder for kinds 0
	 * and 1, a FileManagerPanelState and String password otherwise.
	 */
	public final int kind;

	public DialogActionListener(final MainActivity c, final Object payload, final Uri uri, final String name, final Serializable extra, final int kind) {
		this.kind = kind;
		this.activity = c;
		this.payload = payload;
		this.uri = uri;
		this.name = name;
		this.extra = extra;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n) {
		final int kind = this.kind;
		List payload;
		ValueHolder extra;
		MainActivity activity;
		switch (kind) {
			case 0: {
				payload = (List) this.payload;
				extra = (ValueHolder) this.extra;
				// Index 0 gives Portable, and any other index, for example 1, gives DeviceLocked.
				final StorageMode archiveFormat = (n == 0) ? StorageMode.Portable : StorageMode.DeviceLocked;
				activity = this.activity;
				// Stored before the confirmation, so the activity keeps DeviceLocked even if the
				// user then cancels.
				activity.archiveFormat = archiveFormat;
				final Uri uri = this.uri;
				final String name = this.name;
				if (archiveFormat != StorageMode.DeviceLocked) {
					ArchiveTasks2.checkNameConflict(activity, uri, name, (String) extra.value,
							new ArchiveCreationTask(activity, payload, uri, name, 0));
					return;
				}
				// Device-locked archives need an extra confirmation first
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle(activity.localize("saz.device.warning.title"))
						.setMessage(activity.localize("saz.device.warning"))
						.setPositiveButton(activity.localize("saz.device.understand"),
								new DialogActionListener(activity, payload, uri, name, extra, 1))
						.setNegativeButton(activity.localize("button.cancel"), null);
				Utils.showStyledDialog(builder);
				return;
			}
			case 1: {
				payload = (List) this.payload;
				extra = (ValueHolder) this.extra;
				final Uri uri = this.uri;
				final String name = this.name;
				activity = this.activity;
				ArchiveTasks2.checkNameConflict(activity, uri, name, (String) extra.value,
						new ArchiveCreationTask(activity, payload, uri, name, 0));
				return;
			}
			default: {
				final FileManagerPanelState fileManagerPanelState = (FileManagerPanelState) this.payload;
				final String password = (String) this.extra;
				// Only index 0 acts; any other button just lets the dialog close.
				if (n == 0) {
					activity = this.activity;
					final List items = activity.listBrowserItems(fileManagerPanelState);
					// An empty listing shows a toast instead of a name prompt.
					if (items.isEmpty()) {
						activity.toast(activity.localize("fm.encrypt.no.files"));
					} else {
						final String dirPath = this.name;
						ArchiveTasks2.promptArchiveName(activity, items, this.uri, dirPath, password);
					}
				}
				return;
			}
		}
	}
}
