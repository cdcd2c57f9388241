/*
 * Checks the Wi-Fi state, then waits for the connection result held in PelnoNorViewModel and
 * routes on it. A Wi-Fi state of 1 or 2 shows an error dialog whose listener navigates up, and no
 * result observer is registered. On a success code, a device whose apInfo supports Internet setup
 * starts viewModel.setup() and passes its result to PelnoNorResultHandler, while other devices go
 * to the 0120 action. Any other code is turned into text by ViewUtil and shown with a retry
 * listener.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.common.BaseFragment
import app.common.ViewUtil
import app.common.NetworkUtils
import app.ui2.ConfirmDialogFragment
import app.pelnonor.PelnoNorResultHandler
import app.pelnonor.NavigateUpDialogClickListener
import app.pelnonor.NavigateUpRetryDialogClickListener
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonBLayout
import netutil.NavigationHelper

class IS00600000Fragment : BaseFragment() {

    val viewModel: PelnoNorViewModel by activityViewModels()

    override val pageId: String get() {
        return "5060-0000"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater
            .inflate(R.layout.setupguide_is00600000_common, container, false)
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        // The cast throws if the layout's root is not a SetupGuideCommonBLayout.
        return rootView as SetupGuideCommonBLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // States 1 and 2 end the screen's work here; any other value goes on to observe the
        // result.
        if (NetworkUtils.getWifiConnectionState(context) == 2 ||
            NetworkUtils.getWifiConnectionState(context) == 1) {
            ConfirmDialogFragment.ResourceConfirmDialogFragment(
                    requireContext(),
                    NavigateUpDialogClickListener(this, 0))
                .show(parentFragmentManager, "IS00600000FragmentError")
            return
        }

        // A null result is ignored, so the observer keeps waiting for a real code while the view
        // is alive.
        viewModel.resultData().observe(viewLifecycleOwner) { errorCode ->
            if (errorCode != null) {
                if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    val apInfo = viewModel.apState?.device?.apInfo
                    // A missing apState, device or apInfo counts as no Internet setup support,
                    // which sends the flow to the 0120 action.
                    val isSupportInterNetSetup = apInfo?.isSupportInternetSetup ?: false
                    if (isSupportInterNetSetup) {
                        val state = viewModel.setup()
                        // setup() returns a LiveData that is observed with the view lifecycle, and
                        // PelnoNorResultHandler reacts to its states.
                        state.observe(viewLifecycleOwner, PelnoNorResultHandler(this))
                    } else {
                        NavigationHelper.findNavController(this).navigate(R.id.action_pelnonor0060to0120, null)
                    }
                } else {
                    // Any code other than BUFPKT2_ERROR_SUCCESS becomes a message from ViewUtil,
                    // and the dialog's listener is constructed with argument 1.
                    val text = ViewUtil.getErrorText(requireContext(), errorCode)
                    ConfirmDialogFragment(message = text, listener = NavigateUpRetryDialogClickListener(this, 1))
                        .show(parentFragmentManager, "IS00600000FragmentError")
                }
            }
        }
    }

}
