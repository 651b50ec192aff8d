/*
 * Stops the archive job service once the activity's job manager holds no unfinished job.
 */
package unnamed;

import android.content.Intent;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.job.ArchiveJobService;

import java.util.Iterator;
import java.util.List;

public final class JobStopper {
    public final MainActivity activity;

    public JobStopper(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * An empty job list counts as idle. Any Throwable from stopService is caught and ignored, so a
     * failed stop does not reach the caller.
     */
    public final void stopJobServiceIfIdle(String str) {
        MainActivity mainActivity = this.activity;
        List jobs = mainActivity.getBanner().getJobs();
        // Keep the service running while any job has not reached a terminal state.
        if (!jobs.isEmpty()) {
            Iterator it = jobs.iterator();
            while (it.hasNext()) {
                if (!((ArchiveJob) it.next()).state.isTerminal()) {
                    return;
                }
            }
        }
        try {
            mainActivity.stopService(new Intent(mainActivity, ArchiveJobService.class));
        } catch (Throwable unused) {
        }
    }
}
