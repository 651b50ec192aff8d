/*
 * Adapts a progress callback: each input is cast to Progress2, turned into progress info by the
 * preview controller, and handed to the target callback, after which Unit is returned.
 */
package unnamed;

import kotlin.Unit;

public final class ConvertingConsumer implements Transformer2 {
    public final int mode;
    public final Transformer2 target;
    public final PreviewController controller;

    public ConvertingConsumer(Transformer2 callback, PreviewController previewController, int n) {
        this.mode = n;
        this.target = callback;
        this.controller = previewController;
    }

    @Override
    public final Object transform(Object object) {
        Progress2 progress = (Progress2) object;
        // Mode 0 and every other mode take exactly the same steps.
        switch (this.mode) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                this.target.invoke(this.controller.toProgressInfo(progress));
                return unit;
            }
        }
        Unit unit = Unit.INSTANCE;
        this.target.invoke(this.controller.toProgressInfo(progress));
        return unit;
    }
}
