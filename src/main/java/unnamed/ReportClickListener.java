package unnamed;

import android.view.View;

/**
 * Each listener holds one fixed position and sends the owner's navigation to it on every click.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final MainPresenter owner;
    public final int position;

    public ReportClickListener(MainPresenter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MainNavigationController mainNavigationController = this.owner.appModel.navigation;
        mainNavigationController.navigateTo(this.position);
    }
}
