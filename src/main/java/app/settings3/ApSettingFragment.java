/*
 * Shows the access point settings page, with one button leading to the IP settings screen for the
 * chosen router and another asking to confirm a factory reset. onNotify packs the router and the
 * return page into the fragment arguments, and onCreateView later reads them back into airStation
 * and returnPage, so onNotify has to run before the view is built. Both answers to the reset
 * dialog go through isSecondaryScreen, which navigates back to returnPage.
 */
package app.settings3;

import app.common.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.common.WindowInsetsKt;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import net.fendarel.RouterInfo;

public class ApSettingFragment extends ApSettingsFragment2 implements View.OnClickListener {

    public RouterInfo airStation = null;

    public MainActivity.ListScreen returnPage = null;

    @Override
    public final void onNotify(Object... args) {
        // Null or empty input leaves the existing arguments untouched.
        if (args == null || args.length == 0) return;
        Bundle bundle = new Bundle();
        // Each argument is sorted by its type, so a call such as onNotify(router, screen) yields a
        // bundle holding both keys. If two RouterInfo values are passed, the later one wins. The
        // new bundle replaces any earlier arguments.
        for (Object arg : args) {
            if (arg instanceof RouterInfo)
                bundle.putSerializable("ARG_DATA_AIRSTATION ", (RouterInfo) arg);
            if (arg instanceof MainActivity.ListScreen)
                bundle.putSerializable("ARG_RETURN_PAGE ", (MainActivity.ListScreen) arg);
        }
        this.setArguments(bundle);
    }

    @Override
    public final String getPageId() {
        return "8190-0000";
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_ap_setting, container, false);
        WindowInsetsKt.applyPaddingInsets(rootView.findViewById(R.id.root_view), 0xd, false);

        final MainActivity activity = (MainActivity) getActivity();
        // Without an attached activity, the view is returned without reading the arguments or
        // wiring either button.
        if (activity == null) {
            return rootView;
        }
        activity.setToolbarTitle(getString(R.string.str_1100));
        activity.setBackButtonVisible(true);
        activity.setToolbarVisible(false, true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            airStation = (RouterInfo) arguments.getSerializable("ARG_DATA_AIRSTATION ");
            returnPage = (MainActivity.ListScreen) arguments.getSerializable("ARG_RETURN_PAGE ");
            // A missing return page falls back to the access point list. When there are no
            // arguments at all, returnPage keeps its null initial value.
            if (returnPage == null) returnPage = MainActivity.ListScreen.AP_list;
        }

        ((Button) rootView.findViewById(R.id.button_factory_reset)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button_ap_setting)).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.button_ap_setting:
            if (airStation == null)
                break; // change nothing.
            // Passing airStation and returnPage hands the router to the IP settings screen, along
            // with the page it should lead back to.
            openScreen(MainActivity.ListScreen.APIPSetting, MainActivity.Direction.LEFT, null, airStation, returnPage);
            break;

          case R.id.button_factory_reset: {
            // Request code 1000 ties this dialog to the matching cases in onButtonClicked and
            // onCancelled.
            showDialog(1000, getString(R.string.str_1160), getString(R.string.str_1010), getString(R.string.execute_btn));
            break;
          }

          default:
            break;
        }
    }

    @Override
    public void onButtonClicked(int requestCode, int whichButton) {

        switch (requestCode) {
            case 1000:
                // Whichever button was pressed, code 1000 sends the user back to returnPage
                // through isSecondaryScreen.
                if (isSecondaryScreen()) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        switch (requestCode) {
            case 1000:
                if (isSecondaryScreen()) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Besides answering, this method performs the back navigation: it returns false only when
     * detached, and otherwise opens returnPage sliding right and returns true.
     */
    @Override
    public final boolean isSecondaryScreen() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return false;

        openScreen(returnPage, MainActivity.Direction.RIGHT);
        return true;
    }
}
