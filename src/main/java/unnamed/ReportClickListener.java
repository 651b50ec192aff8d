package unnamed;

import android.view.View;

/**
 * Each listener holds one accent colour (in position) and applies it through the owner's
 * setAccent on every click.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final MainScreen owner;
    public final int position;

    public ReportClickListener(MainScreen owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ActionDispatcher setAccent = this.owner.appModel.setAccent;
        setAccent.transform(Integer.valueOf(this.position));
    }
}
