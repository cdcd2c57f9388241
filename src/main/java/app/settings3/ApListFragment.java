/*
 * Shows the access point list as one sticky-header section. A button saves the user's alert
 * checkbox choice and then moves to the detail screen. Callers pass data through onNotify, which
 * packs the AccessPoint, return screen and open reason into the fragment arguments. onCreateView
 * reads them back with the same keys, so it builds no view unless arguments were set first. The
 * list is built from the activity's current ApState entries, each wrapped in a
 * DeviceListAdapter.ListItem, sorted, and placed after one header item. The return screen chosen
 * at creation sets the button label, the slide direction toward the detail screen and where back
 * navigation goes.
 */
package app.settings3;

import app.common.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.ap.ui.ApState;
import app.ap.ui.DeviceListAdapter;
import app.common.WindowInsetsKt;
import app.database.dao.AccessPoint;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

/*
	APリスト画面
 */
public class ApListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * AccessPoint whose alert flag is written on button press; onCreateView replaces it with the
     * one from the arguments.
     */
    public AccessPoint apData = null;
    public MainActivity.ListScreen returnPage = MainActivity.ListScreen.AP_list;                         //複数のスクリーンから呼び出されるため、遷移元画面を指定
    /**
     * Open reason handed on to the detail screen; it falls back to Normal when the arguments carry
     * none.
     */
    public BackupFragment.OpenReason detailPage = BackupFragment.OpenReason.Normal;
    public CheckBox checkBox = null;
    public View view;
    public KmRecyclerView stickyList;

    /**
     * Raw list given to the adapter. After onCreateView, index 0 holds the header item and the
     * sorted access point items follow.
     */
    public final ArrayList items = new ArrayList();

    /**
     * Objects are matched by type, so their order does not matter, but a later object of the same
     * type overwrites an earlier one, and other types are ignored. A null array leaves the
     * arguments untouched. The keys must match the ones read in onCreateView character for
     * character, trailing space included. setArguments replaces any earlier bundle, so values from
     * a previous call are dropped.
     */
    @Override
    public void onNotify(Object... object){
        if (object == null){
            return;
        }
        Bundle arg = new Bundle();
        for (Object obj : object){

            if (obj instanceof AccessPoint){
                arg.putSerializable("ARG_DATA_AP ", (AccessPoint) obj );
            }
            if (obj instanceof MainActivity.ListScreen){
                arg.putSerializable("ARG_RETURN_PAGE ", (MainActivity.ListScreen) obj);
            }
            else if (obj instanceof BackupFragment.OpenReason) {
                arg.putSerializable("ARG_OPEN_APDETAIL_PAGE", (BackupFragment.OpenReason) obj);
            }
        }
        setArguments(arg);
    }

    @Override
    public String getPageId(){ return "8210-0000";}

    /**
     * Only apListButton2 is handled. The checkbox state is written to the in-memory AccessPoint
     * and to the AP table row keyed by its MAC before the detail screen opens, so that screen
     * receives the updated flag. Example: opened from AP_list the screen slides LEFT, and from any
     * other screen it slides DOWN.
     */
    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.apListButton2){
            MainActivity activity = (MainActivity)getActivity();
            if (activity != null){
                apData.isUnneededToShowEasyMeshAlert = checkBox.isChecked();
                activity.apDatabase.getApDao().setNeedsEasyMeshAlert(apData.mac, apData.isUnneededToShowEasyMeshAlert);
                MainActivity.Direction direction = MainActivity.Direction.LEFT;
                if (returnPage != MainActivity.ListScreen.AP_list) {
                    direction = MainActivity.Direction.DOWN;
                }
                openScreen(MainActivity.ListScreen.APDetail, direction, apData, detailPage);
            }
        }
    }

    /**
     * Returns null, with no view, when there is no activity or no arguments. Example: three
     * ApState entries give items of size four, with the header first.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity)getActivity();
        if (activity == null) return null;

        view = inflater.inflate(R.layout.activity_ap_list,container,false);
        WindowInsetsKt.applyPaddingInsets(view.findViewById(R.id.titlebar_header),13,false);

        activity.setToolbarTitle(this.getString(R.string.activity_ap_list_title));
        activity.setBackButtonVisible(false);
        activity.setToolbarVisible(false, true);

        Bundle intent = getArguments();

        if (intent != null) {
            // These keys must match the ones written in onNotify exactly.
            apData = (AccessPoint)intent.getSerializable("ARG_DATA_AP ");
            returnPage = (MainActivity.ListScreen) intent.getSerializable("ARG_RETURN_PAGE ");
            detailPage = (BackupFragment.OpenReason) intent.getSerializable("ARG_OPEN_APDETAIL_PAGE");
            // The arguments may lack an open reason, for example when onNotify received no
            // OpenReason object.
            if (detailPage == null) {
                detailPage = BackupFragment.OpenReason.Normal;
            }
        } else {
            return null;
        }

        checkBox = view.findViewById(R.id.alert_checkbox);
        Button button = view.findViewById(R.id.apListButton2);
        button.setOnClickListener(this);
        if (returnPage != MainActivity.ListScreen.AP_list) {
            // アラートを詳細ボタンで遷移したときのみボタン名を変える
            button.setText(R.string.activity_ap_list_button2_setting);
        }

        stickyList = view.findViewById(R.id.stickyList);

        // Each entry becomes a non-header ListItem holding its AP, plus the activity's state
        // lookup for that MAC as securityInfo.
        final ArrayList<ApState> apStates = activity.getApStates();
        final ArrayList list = new ArrayList();
        for (int i = 0; i < apStates.size(); i++) {
            final ApState apState = apStates.get(i);
            AccessPoint ap = apState.device;
            DeviceListAdapter.ListItem    listItem = new DeviceListAdapter.ListItem(false, null, ap);
            listItem.securityInfo = activity.getApState(ap.mac);
            list.add(listItem);
        }

        // Sorting happens before the header is added, so the header stays at index 0.
        Collections.sort(list, new ProductNameComparator());
        String title = getString(R.string.detail_ap_title);
        DeviceListAdapter.ListItem header = new DeviceListAdapter.ListItem(true, title, null);
        // items is final and kept across view recreation, so it is cleared before it is refilled.
        items.clear();
        items.add(header);
        items.addAll(list);

        stickyList.setLayoutManager(new LinearLayoutManager(getContext()));
        final DeviceListAdapter adapter = new DeviceListAdapter(activity);
        adapter.meshMode = true;
        adapter.items = items;
        stickyList.setAdapter(adapter);

        return view;
    }

    /**
     * Back handling shows the screen this one was opened from, sliding DOWN, and reports true.
     * Without an activity it reports false and navigates nowhere.
     */
    @Override
    public boolean isSecondaryScreen() {
        MainActivity activity = (MainActivity)getActivity();
        if (activity == null) return false;
        activity.showScreen(returnPage, MainActivity.Direction.DOWN, false, null);
        return true;
    }

    /**
     * The checkbox is set to unchecked after view state is restored, so a restored check mark is
     * not carried over.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
        super.onViewStateRestored(savedInstanceState);
        checkBox.setChecked(false);
    }
}
