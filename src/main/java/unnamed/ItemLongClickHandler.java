/*
 * Long-press listener that passes the pressed list item to the owning screen's model. In mode 0 it
 * saves the scroll position, toggles the item's selection and then refreshes. Any other mode opens
 * the file menu for the item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
   public final int mode;
   public final MainScreen owner;
   public final List items;

   public ItemLongClickHandler(int mode, MainScreen owner, List items) {
      super();
      this.mode = mode;
      this.owner = owner;
      this.items = items;
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      switch (this.mode) {
         case 0:
            this.owner.saveScrollPosition();
            this.owner.appModel.toggleSelection.transform(this.items.get(position));
            this.owner.refreshIfFiles();
            // Returning true marks the long press as consumed, so the adapter view does not pass
            // it on as a normal click.
            return true;
         default:
            // This branch casts items to ArrayList, so the list given for these modes must be an
            // ArrayList.
            ArrayList list = (ArrayList)this.items;
            this.owner.appModel.showFileMenu.transform(list.get(position));
            return true;
      }
   }
}
