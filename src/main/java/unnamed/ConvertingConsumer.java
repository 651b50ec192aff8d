package unnamed;

public final class ConvertingConsumer implements Callback {
    public final int mode;
    public final Callback target;
    public final PreviewController controller;

    public ConvertingConsumer(Callback callback, PreviewController previewController, int n) {
        this.mode = n;
        this.target = callback;
        this.controller = previewController;
    }

    /**
     * Both branches do the same thing: convert through the controller, pass the result to target
     * and return Unit. The mode changes nothing.
     */
    @Override
    public final Object invoke(Object object) {
        Progress2 progress = (Progress2) object;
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
