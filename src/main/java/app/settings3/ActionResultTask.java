/*
 * Closes the progress UI after an action request and reports the outcome on the block-settings
 * fragment, reaching both through the handler's outer request. The activity's progress dialog is
 * dismissed only when the handler showed one, while the fragment's own progress is hidden in every
 * case. On failure an error dialog appears and the action button is enabled again. On success the
 * fragment's child replacer, when present, switches the view to the detail editor.
 */
package app.settings3;

import app.elmelia.ConnectionManager;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.R;

public final class ActionResultTask implements Runnable {
   public final ActionHandler handler;
   public final ConnectionResult result;

   public ActionResultTask(ActionHandler handler, ConnectionResult result) {
      this.handler = handler;
      this.result = result;
   }

   @Override
   public final void run() {
      ActionHandler currentHandler = this.handler;
      boolean showProgress = currentHandler.showProgress;
      ActionRequest request = currentHandler.outer;
      if (showProgress) {
         request.activity.progressDialog.dismiss();
      }

      BlockController fragment = request.fragment;
      fragment.hideProgress();
      ConnectionResult success = ConnectionResult.Success;
      ConnectionResult currentResult = this.result;
      if (currentResult != success) {
         String message;
         // Both parameter-related errors share one localized invalid-setting text; the connection
         // manager turns every other failure code into its message.
         if (currentResult != ConnectionResult.Error_action_invalid_param && currentResult != ConnectionResult.Error_ralbezo_invalid_mode) {
            message = ConnectionManager.getErrorMessage(request.activity, currentResult);
         } else {
            message = request.fragment.getString(R.string.action_invalid_setting);
         }

         fragment = request.fragment;
         fragment.showDialog(-1, fragment.getString(R.string.title_error), message, request.fragment.getString(R.string.dialog_ok));
         // The button is enabled again so the user can submit after dismissing the error.
         request.fragment.actionButton.setEnabled(true);
         request.fragment.updateViews();
      } else {
         ChildFragmentReplacer replacer = request.fragment.replacer;
         if (replacer != null) {
            replacer.replaceWithDetail(null);
         }
      }

   }
}
