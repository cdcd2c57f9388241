/*
 * Listener for the URL-block removal request started by the selection action mode. If a reconnect
 * showed progress, it dismisses the activity's progress dialog directly. It then posts a
 * ScanResultTask to the UI thread to update the fragment. The activation response is ignored.
 */
package app.settings3;

import app.elmelia.ConnectionManager.ActivationListener;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.MainActivity;
import activation.ActivationResponse;

public final class ScanCompleteCallback implements ActivationListener {
   public final BlockController fragment;
   public final boolean progressShown;
   public final MainActivity activity;

   public ScanCompleteCallback(BlockController fragment, boolean progressShown, MainActivity activity) {
      this.fragment = fragment;
      this.progressShown = progressShown;
      this.activity = activity;
   }

   @Override
   public final void onResult(ConnectionResult result, ActivationResponse response) {
      if (this.progressShown) {
         this.activity.progressDialog.dismiss();
      }

      this.activity.runOnUiThread(new ScanResultTask(this, result));
   }
}
