/*
 * Reacts to results for one stored access point. Error codes are shown through the activity, keyed
 * by the access point's MAC. Finished requests set that access point's loaded flag in the AP list
 * screen's state.
 */
package jp.belviren.stationradar;

import app.ap.ui.ApState;

import app.database.dao.AccessPoint;

import app.settings3.ApScanFragment;
import app.common.BaseFragment;

import jp.belviren.ralbezo.Bufpkt2;

public final class ApErrorListener implements MainActivity.ActivityCallback
{
    public final ApPanelHolder activityHolder;
    public final AccessPoint apInfo;

    public ApErrorListener(ApPanelHolder activityHolder, AccessPoint apInfo)
    {
        this.activityHolder = activityHolder;
        this.apInfo = apInfo;
    }

    @Override
    public final void onErrorCode(int errorCode)
    {
        MainActivity activity = activityHolder.get();
        activity.showErrorCode(errorCode, apInfo.mac);
    }

    @Override
    public final void onResultReceived(Bufpkt2.ResultCode errorCode)
    {
        final MainActivity activity = activityHolder.get();
        final String hostName = apInfo.mac;
        // The flag is changed only while the AP list screen shows an ApScanFragment that is still
        // attached to an activity; otherwise the result is dropped.
        if (activity.currentScreen == MainActivity.ListScreen.AP_list) {
            BaseFragment listFragment = activity.currentFragment;
            if (listFragment instanceof ApScanFragment) {
                MainActivity mainActivity = (MainActivity)((ApScanFragment)listFragment).getActivity();
                if  (mainActivity != null) {
                    ApState apState = mainActivity.getApState(hostName);
                    // Only BUFPKT2_ERROR_SUCCESS marks the access point loaded; every other result
                    // code clears the flag, so a failed reload undoes an earlier success.
                    if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        apState.loaded = true;
                    }
                    else
                    {
                        apState.loaded = false;
                    }
                }
            }
        }
    }
}
