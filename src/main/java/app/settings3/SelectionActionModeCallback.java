/*
 * Runs the multi-select action mode for the URL block list in BlockController. Preparing the mode
 * gives the fragment a custom title view and the delete menu item, and the fragment keeps their
 * count and enabled state up to date. Delete asks for confirmation and collects the ids of checked
 * details. If the access point state is locked, those entries are removed only locally. Otherwise
 * they are sent in one removal request on a new thread, whose result ScanCompleteCallback and
 * ScanResultTask report. Destroying the mode unchecks every detail.
 */
package app.settings3;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.ap.ui.ApState;
import app.dialog.ConfirmDialogFragment;
import app.elmelia.DeviceLimits;
import app.elmelia.ConnectionManager;
import app.elmelia.SecurityRemoveBlockUrlTask;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.MainActivity;

public final class SelectionActionModeCallback implements ActionMode.Callback {
   public final BlockController controller;
   public final MainActivity activity;

   public SelectionActionModeCallback(BlockController controller, MainActivity activity) {
      this.controller = controller;
      this.activity = activity;
   }

   @Override
   public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      // Only the delete item is handled; the method returns false in every case.
      if (item.getItemId() == R.id.menu_selection_delete) {
         ConfirmDialogFragment dialog = new ConfirmDialogFragment();
         BlockController fragment = this.controller;
         dialog.title = fragment.getString(R.string.selection_delete_title);
         dialog.message = fragment.getString(R.string.selection_delete_message);
         dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
               // Stays 1 until the device is known to be reachable.
               int notReady = 1;
               BlockController owner = SelectionActionModeCallback.this.controller;
               ArrayList ids = new ArrayList();
               boolean progressShown = false;

               // Ids are gathered first because entries are later matched and removed by id, not
               // by position.
               for(int index = 0; index < owner.urlDetails.size(); ++index) {
                  SecurityBlockURLDetail detail = (SecurityBlockURLDetail)owner.urlDetails.get(index);
                  if (detail.getIsChecked()) {
                     ids.add(new Integer(detail.getId()));
                  }
               }

               // In the locked state nothing is sent. Matching entries leave the in-memory list,
               // and the selection UI is reset the same way ScanResultTask does after a request.
               if (owner.apState.locked) {
                  Iterator idIterator = ids.iterator();

                  while(idIterator.hasNext()) {
                     Integer id = (Integer)idIterator.next();

                     for(int index = 0; index < owner.urlDetails.size(); ++index) {
                        SecurityBlockURLDetail detail = (SecurityBlockURLDetail)owner.urlDetails.get(index);
                        if (id.intValue() == detail.getId()) {
                           owner.urlDetails.remove(index);
                           // Stopping at the first match keeps the index loop from running on over
                           // a shifted list; each id removes at most one detail.
                           break;
                        }
                     }
                  }

                  owner.adapter.notifyDataSetChanged();
                  Boolean allSelected = Boolean.FALSE;
                  owner.allSelected = allSelected;
                  owner.adapter.allChecked = allSelected;
                  owner.adapter.notifyDataSetChanged();
                  owner.actionMode.finish();
                  owner.refreshList();
                  owner.refreshToolbar();
                  return;
               }

               // The removal task takes a primitive int array, so the boxed ids are copied over in
               // their collected order.
               int[] idArray = new int[ids.size()];

               for(int index = 0; index < ids.size(); ++index) {
                  idArray[index] = (Integer)ids.get(index);
               }

               MainActivity mainActivity = owner.getMainActivity();
               // From here every path hides this progress again, either directly below or through
               // ScanResultTask.
               owner.showProgress(false);
               RalbeZoClient client = RalbeZoClient.getInstance();
               // If a reconnect starts, its progress is shown and retryCount is 10. Otherwise
               // retryCount is 0, and the request goes ahead only when isSetupAllowed is true.
               if (mainActivity != null && DeviceLimits.probeLanAddress(mainActivity, mainActivity.apDatabase, owner.apState.device, owner.apState)) {
                  mainActivity.connectionMonitor.start(owner.apState.device.guestIp);
                  client.timeout = 10;
                  progressShown = true;
                  notReady = 0;
               } else {
                  client.timeout = 0;
                  if (owner.isSetupAllowed()) {
                     notReady = 0;
                  }
               }

               // The request runs on its own thread with the access point info, the state's MAC
               // bytes, name, host name and the id array. This listener returns at once.
               if (notReady == 0) {
                  owner.getContext();
                  ApState state = owner.apState;
                  APInfo apInfo = state.device.apInfo;
                  String name = state.name;
                  String hostName = state.hostName;
                  ScanCompleteCallback callback = new ScanCompleteCallback(owner, progressShown, mainActivity);
                  ReentrantReadWriteLock.ReadLock readLock = ConnectionManager.readLock;
                  (new Thread(new SecurityRemoveBlockUrlTask(apInfo, callback, client, state.macBytes, name, hostName, idArray))).start();
                  return;
               }

               // When neither a reconnect nor setup is possible, a 200 ms pause comes before the
               // progress is hidden and the communication-failure alert appears. An interrupt only
               // prints its trace, and the alert still follows.
               try {
                  Thread.sleep(200L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               owner.hideProgress();
               owner.showDialog(-1, owner.getString(R.string.title_alert), owner.getString(R.string.message_communication_failed), owner.getString(R.string.dialog_ok));
            }
         };
         // Nothing is deleted until the confirmation's positive button is pressed.
         dialog.show(fragment.getFragmentManager(), "tagQuestion");
      }

      return false;
   }

   @Override
   public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.actionmode_selection, menu);
      return true;
   }

   @Override
   public final void onDestroyActionMode(ActionMode mode) {
      // Every detail is unchecked so the next selection starts empty. Swapping in the same adapter
      // with true recycles the existing views, so all rows bind again without their checks.
      BlockController fragment = this.controller;
      Iterator iterator = fragment.urlDetails.iterator();

      while(iterator.hasNext()) {
         SecurityBlockURLDetail detail = (SecurityBlockURLDetail)iterator.next();
         detail.setIsChecked(Boolean.FALSE);
      }

      Boolean allSelected = Boolean.FALSE;
      fragment.allSelected = allSelected;
      fragment.adapter.allChecked = allSelected;
      fragment.adapter.notifyDataSetChanged();
      fragment.listView.swapAdapter(fragment.adapter, true);
   }

   @Override
   public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      mode.setCustomView(View.inflate(this.activity, R.layout.actionmode_selection, null));
      TextView countView = (TextView)mode.getCustomView().findViewById(R.id.actionmode_selection_title);
      BlockController fragment = this.controller;
      // The fragment's static helpers fill the count text and set the delete item's state right
      // away from these references.
      fragment.countView = countView;
      BlockController.updateSelectedCount(fragment);
      fragment.deleteItem = menu.findItem(R.id.menu_selection_delete);
      BlockController.updateDeleteItem(fragment);
      return false;
   }
}
