/*
 * Turns callbacks into updates on a MainActivity. Variants 0 and 1 pass each progress update to
 * reportProgress, tagged with the stored name. Any other variant takes a Result2 from a
 * verification. On success it shows a dialog that sums up the VerifyResult. On failure it reports
 * a localized error. Every branch returns Unit.INSTANCE, so callers get no value back.
 */
package unnamed;

import android.app.AlertDialog;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Unit;

public final class ActivityAction implements Transformer2 {
    /**
     * Chooses the branch in transform: 0 and 1 act the same, and every other value handles a
     * finished verification.
     */
    public final int variant;
    public final MainActivity activity;
    public final String name;

    public ActivityAction(MainActivity mainActivity, String str, int i) {
        this.variant = i;
        this.activity = mainActivity;
        this.name = str;
    }

    @Override
    public final Object transform(Object obj) {
        Object result;
        switch (this.variant) {
            case 0: {
                // The getClass call throws NullPointerException on a null update before the
                // activity is touched.
                Progress it = (Progress) obj;
                byte[] magic = MainActivity.sazMagic;
                it.getClass();
                this.activity.reportProgress(this.name, it);
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                Progress it = (Progress) obj;
                byte[] magic = MainActivity.sazMagic;
                it.getClass();
                this.activity.reportProgress(this.name, it);
                result = Unit.INSTANCE;
                break;
            }
            default: {
                // The default branch expects a Result2 wrapper, and exceptionOrNull on its value
                // decides between the success path and the error path.
                Object value = ((Result2) obj).value;
                MainActivity activity = this.activity;
                String str = this.name;
                Throwable exceptionOrNull = Result2.exceptionOrNull(value);
                if (exceptionOrNull == null) {
                    VerifyResult report = (VerifyResult) value;
                    activity.reportSuccess(activity.localize("phx.shield.title"));
                    report.getClass();
                    StringBuilder builder = new StringBuilder();
                    // Exactly one headline is chosen, and clean wins over repairable: a report
                    // that is both gets the clean text.
                    builder.append(report.clean ? activity.localize("phx.shield.clean") : report.repairable ? activity.localize("phx.shield.repairable") : activity.localize("phx.shield.unrepairable"));
                    builder.append('\n');
                    // Shows the valid copies against the copies found, for example 2 and 3 when
                    // one of three copies failed.
                    builder.append(activity.formatString("phx.shield.copies", Integer.valueOf(report.copiesValid), Integer.valueOf(report.copiesFound)));
                    builder.append('\n');
                    ArrayList zones = report.zones;
                    // Keeps only zones with at least one damaged shard, so undamaged zones never
                    // reach the message.
                    ArrayList list = new ArrayList();
                    for (Object it3 : zones) {
                        if (((ZoneDamage) it3).damagedShards > 0) {
                            list.add(it3);
                        }
                    }
                    // Only the first 8 damaged zones are listed
                    Iterator iterator = ListUtils.take(list, 8).iterator();
                    while (iterator.hasNext()) {
                        ZoneDamage zone = (ZoneDamage) iterator.next();
                        builder.append(activity.formatString("phx.shield.zone.line", zone.start, zone.damagedShards, zone.totalShards, zone.parityShards));
                        builder.append('\n');
                    }
                    // Trimming drops the newline left after the last appended line.
                    String message = StringUtils.trim(builder.toString()).toString();
                    // The title is the shield title, a dash and the stored name; the OK button has
                    // no listener and only closes the dialog.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle(activity.localize("phx.shield.title") + " — " + str).setMessage(message).setPositiveButton(activity.localize("button.ok"), null);
                    dialogBuilder.getClass();
                    Utils.showStyledDialog(dialogBuilder);
                } else {
                    // A failed verification shows no dialog, only an error status built from
                    // describeError.
                    activity.reportError(activity.formatString("status.error", activity.describeError(exceptionOrNull)));
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
