/*
 * Replaces App Center Distribute's own update prompt. When a release is available it builds a
 * non-cancelable dialog titled with the release's short version and showing its notes. Each button
 * reports the user's choice back to Distribute, and returning true tells Distribute that the app
 * shows its own dialog.
 */
package util;

import android.app.Activity;
import android.content.DialogInterface;

import com.calvitia.vefansapp.R;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.DistributeListener;
import com.microsoft.appcenter.distribute.ReleaseDetails;
import com.microsoft.appcenter.distribute.UpdateAction;

import dialog.DialogBuilder;

/**
 * Asks whether to update when App Center Distribute finds a newer release.
 */
public class UpdateListener implements DistributeListener {

    @Override
    public boolean onReleaseAvailable(Activity activity, ReleaseDetails releaseDetails) {
        DialogBuilder builder = new DialogBuilder(activity);
        // The update_title string takes the short version as its format argument, for example
        // "2.0" in the test.
        builder.params.mTitle = activity.getString(R.string.update_title, releaseDetails.getShortVersion());
        builder.params.mMessage = releaseDetails.getReleaseNotes();
        // Update continues Distribute's flow; the test sees Distribute log that it shows the
        // unknown sources dialog.
        builder.setPositiveButton(R.string.update_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Distribute.notifyUpdateAction(UpdateAction.UPDATE);
            }
        });
        // Postpone defers the offer; the test sees Distribute log a postponement of one day.
        builder.setNegativeButton(R.string.update_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Distribute.notifyUpdateAction(UpdateAction.POSTPONE);
            }
        });
        // Turned off so that back or an outside tap cannot close the dialog without sending
        // Distribute an action.
        builder.params.mCancelable = false;
        builder.show();
        return true;
    }

    /**
     * Nothing is shown when no newer release exists.
     */
    @Override
    public void onNoReleaseAvailable(Activity activity) {
    }
}
