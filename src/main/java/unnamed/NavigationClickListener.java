/*
 * Handles taps in a document browser list that keeps a back stack of earlier locations.
 * currentFirst and currentSecond hold the current document id and name, history holds Pairs of
 * earlier values, and destinations is the list shown below an optional back row. Each move updates
 * these holders and then calls BrowserController.refreshListing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class NavigationClickListener implements AdapterView.OnItemClickListener {
    public final ArrayList history;
    public final ValueHolder currentFirst;
    public final ValueHolder currentSecond;
    public final List destinations;
    public final ValueHolder thirdState;
    public final ValueHolder fourthState;
    public final BrowserController navigator;

    public NavigationClickListener(ArrayList history, ValueHolder currentFirst, ValueHolder currentSecond, List destinations, ValueHolder thirdState, ValueHolder fourthState, BrowserController navigator) {
        this.history = history;
        this.currentFirst = currentFirst;
        this.currentSecond = currentSecond;
        this.destinations = destinations;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.navigator = navigator;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // When history is non-empty, row 0 is the back row, which pops the latest Pair back into
        // the current holders.
        boolean historyNonEmpty = !this.history.isEmpty();
        // With history present, the first row navigates back
        if (historyNonEmpty && position == 0) {
            ArrayList list = this.history;
            Pair previous = (Pair) list.remove(list.size() - 1);
            this.currentFirst.value = previous.first;
            this.currentSecond.value = previous.second;
            BrowserController.refreshListing(this.navigator, this.currentSecond, this.thirdState, this.fourthState, this.currentFirst, this.history);
            return;
        }
        boolean historyNonEmpty2 = !this.history.isEmpty();
        List list2 = this.destinations;
        // Rows shift by one when the back row is present, so with one history entry position 3
        // maps to destinations index 2; an out-of-range index gives null and the tap is ignored.
        DocumentEntry documentEntry = (DocumentEntry) CollectionUtils.getOrNull(list2, position - (historyNonEmpty2 ? 1 : 0));
        if (documentEntry == null) {
            return;
        }
        ArrayList list3 = this.history;
        ValueHolder valueHolder = this.currentFirst;
        ValueHolder valueHolder2 = this.currentSecond;
        // The current location is pushed before it is replaced, so going back returns here.
        list3.add(new Pair(valueHolder.value, valueHolder2.value));
        valueHolder.value = documentEntry.documentId;
        valueHolder2.value = documentEntry.name;
        BrowserController.refreshListing(this.navigator, this.currentSecond, this.thirdState, this.fourthState, valueHolder, this.history);
    }
}
