/*
 * Runnable that hands a finished operation's result back to the main activity. It applies the
 * result only while its id still equals the activity's operationCounter; if the counter has
 * changed since this was created, nothing happens.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;

public final class ActivityResultDelivery implements Runnable {
    public final int mode;
    public final int id;
    public final MainActivity activity;
    public final Value result;

    public ActivityResultDelivery(int id, MainActivity activity, Value result, int mode) {
        this.mode = mode;
        this.id = id;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // Mode 0 also clears runningTask before the UI refresh. Any other mode stores the result
        // and refreshes but leaves runningTask as it is.
        switch (this.mode) {
            case 0:
               // A mismatched id skips every step, so neither the state nor the UI is touched.
               if (this.id == this.activity.operationCounter) {
                  this.activity.operationState = this.result;
                  this.activity.runningTask = null;
                  this.activity.refreshPremiumUi();
               }

               return;
            default:
               if (this.id == this.activity.operationCounter) {
                  this.activity.operationState = this.result;
                  this.activity.refreshPremiumUi();
               }

               return;
        }
    }
}
