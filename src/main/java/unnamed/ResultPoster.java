/*
 * Takes a value and posts its delivery to the activity's main handler, tagged with the id given at
 * construction, then returns Unit at once without waiting for the posted work.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

public final class ResultPoster implements Transformer2 {
    public final MainActivity activity;
    public final int id;

    public ResultPoster(int id, MainActivity activity2) {
        this.activity = activity2;
        this.id = id;
    }

    @Override // unnamed.Transformer2
    public final Object transform(Object value) {
        Value msg = (Value) value;
        byte[] magic = MainActivity.sazMagic;
        // A null value fails here on the calling thread, before anything is posted.
        msg.getClass();
        MainActivity mainActivity = activity;
        mainActivity.mainHandler.post(new ActivityResultDelivery(this.id, mainActivity, msg, 1));
        return Unit.INSTANCE;
    }
}
