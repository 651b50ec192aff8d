/*
 * Click handler that opens one of two dialogs for a MainScreen, chosen by mode. Mode 0 asks for
 * confirmation before clearing tasks. Any other mode offers a single-choice sort picker. Both
 * build an AlertDialog from strings passed through host.translate and hand it to
 * Utils.showStyledDialog. The real work happens in the listeners attached to the dialog's buttons
 * or items.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class ListDialogClickListener implements View.OnClickListener {
   public final int mode;
   public final MainScreen host;

   public ListDialogClickListener(MainScreen host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      MainScreen host = this.host;
      switch(this.mode) {
      case 0: {
         AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
         Transformer2 translate = host.translate;
         AlertDialog.Builder confirmBuilder = builder.setTitle((CharSequence)translate.transform("premium.tasks.clear.confirm.title"))
            .setMessage((CharSequence)translate.transform("premium.tasks.clear.confirm.msg"))
            .setPositiveButton((CharSequence)translate.transform("premium.tasks.clear.confirm"), new DialogClickListener(1, host))
            .setNegativeButton((CharSequence)translate.transform("button.back"), null);
         Utils.showStyledDialog(confirmBuilder);
         return;
      }
      default: {
         Object[] labels = new String[4];
         Transformer2 translate = host.translate;
         labels[0] = translate.transform("premium.sort.name");
         labels[1] = translate.transform("premium.sort.size");
         labels[2] = translate.transform("premium.sort.date");
         labels[3] = translate.transform("premium.sort.type");
         // keys runs parallel to labels, so position i in the list stands for keys[i]. For
         // example, the third row means "date".
         String[] keys = new String[]{"name", "size", "date", "type"};
         AlertDialog.Builder builder = new AlertDialog.Builder(host.activity)
            .setTitle((CharSequence)translate.transform("premium.sort"))
            .setSingleChoiceItems((CharSequence[])labels, ByteArrays.indexOf(keys, host.sortKey), new SelectionClickListener2(host, keys, 1));
         Utils.showStyledDialog(builder);
         return;
      }
      }
   }
}
