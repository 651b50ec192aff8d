/*
 * Handles taps in a folder-browsing list. A history stack of path and name pairs backs the up row:
 * popping restores the parent, tapping a folder pushes the current one, and both redraw through
 * BrowserController.showFolder. A file is first offered to the format resolver. Recognised
 * archives go to the format opener with the dialog left open; other files close the dialog and go
 * to the callback or the default file opener.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileListItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * Stack of earlier path and name pairs; when it is non-empty, row 0 is the up row.
   */
  public final ArrayList history;
  public final ValueHolder pathHolder;
  public final ValueHolder nameHolder;
  public final List items;
  public final BrowserController navigator;
  public final ValueHolder dialogHolder;
  public final Finder callback;
  public final ValueHolder uriHolder;
  public final ValueHolder labelHolder;

  public FileListItemClickListener(ArrayList history,
      ValueHolder pathHolder,
      ValueHolder nameHolder,
      List items,
      BrowserController navigator,
      ValueHolder dialogHolder,
      Finder callback,
      ValueHolder uriHolder,
      ValueHolder labelHolder) {
    super();
    this.history = history;
    this.pathHolder = pathHolder;
    this.nameHolder = nameHolder;
    this.items = items;
    this.navigator = navigator;
    this.dialogHolder = dialogHolder;
    this.callback = callback;
    this.uriHolder = uriHolder;
    this.labelHolder = labelHolder;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
    ArrayList history = this.history;
    boolean empty = history.isEmpty();
    ValueHolder pathHolder = this.pathHolder;
    ValueHolder nameHolder = this.nameHolder;
    BrowserController browser = this.navigator;
    ValueHolder dialogHolder = this.dialogHolder;
    Finder callback = this.callback;
    ValueHolder uriHolder = this.uriHolder;
    ValueHolder labelHolder = this.labelHolder;

    // With a non-empty history, the first row navigates back to the parent folder.
    if (!empty && i == 0) {
      Pair parent = (Pair) history.remove(history.size() - 1);
      pathHolder.value = parent.first;
      nameHolder.value = parent.second;
      BrowserController.showFolder(history, nameHolder, uriHolder, labelHolder, browser, pathHolder, dialogHolder, callback);
      return;
    }

    // Shifts past the up row, so with history present row 3 maps to items index 2.
    if (!history.isEmpty()) {
      i--;
    }

    // getOrNull yields null for an out-of-range index, so stray taps are ignored.
    DocumentEntry entry = (DocumentEntry) CollectionUtils.getOrNull(this.items, i);
    if (entry == null) return;
    Uri documentUri = entry.uri;
    String name = entry.name;
    if (entry.isDirectory) {
      // The current location is pushed before it is replaced, so the up row can restore it.
      Object pathStack = pathHolder.value;
      Object nameStack = nameHolder.value;
      history.add(new Pair(pathStack, nameStack));
      pathHolder.value = entry.documentId;
      nameHolder.value = name;
      BrowserController.showFolder(history, nameHolder, uriHolder, labelHolder, browser, pathHolder, dialogHolder, callback);
      return;
    }

    MainActivityBiInvoker resolver = browser.formatResolver;
    Locale locale = Locale.US;
    // Locale.US keeps lowercasing independent of the device language before the format lookup.
    String nameLower = name.toLowerCase(locale);
    ArchiveFormat2 format = (ArchiveFormat2) resolver.find(documentUri, nameLower);
    if (format != null) {
      browser.formatOpener.transform(format);
      return;
    }

    // The dialog must have been stored by now; an unset holder raises the lateinit error.
    AlertDialog dialog = (AlertDialog) dialogHolder.value;
    if (dialog == null) Utils.throwLateinitError("dialog");
    dialog.dismiss();
    // A supplied callback takes precedence over the browser's own file opener.
    if (callback != null) callback.find(documentUri, name);
    else browser.fileOpener.find(documentUri, Boolean.FALSE);
  }
}
