/*
 * Activity callback bound to one access point record. Error codes are forwarded to the activity
 * together with that record's MAC. A pairing result sets the access point state's loaded flag:
 * true only for BUFPKT2_ERROR_SUCCESS, and false for every other code.
 */
package app.settings3;

import app.ap.ui.ApState;
import app.database.dao.AccessPoint;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.stationradar.MainActivity;

public final class PairingResultListener implements MainActivity.ActivityCallback {
   public final MainActivity activity;
   public final AccessPoint info;

   public PairingResultListener(MainActivity activity, AccessPoint info) {
      this.activity = activity;
      this.info = info;
   }

   @Override
   public final void onErrorCode(int code) {
      String mac = this.info.mac;
      this.activity.showErrorCode(code, mac);
   }

   @Override
   public final void onPairingResult(Bufpkt2.ResultCode resultCode) {
      String mac = this.info.mac;
      ApState state = this.activity.getApState(mac);
      if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
         state.loaded = true;
         return;
      }

      state.loaded = false;
   }
}
