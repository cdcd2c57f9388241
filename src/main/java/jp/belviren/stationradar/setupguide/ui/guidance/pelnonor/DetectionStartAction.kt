/*
 * Starts the router's detection of its connection method from the IS01100080 screen. When
 * NetworkUtils reports Wi-Fi state 1 or 2, it only shows a confirm dialog. Otherwise it shows the
 * fragment's progress dialog and passes the one-shot result code of the view model's
 * resultLiveData to PelnoNor01100080ResultHandler.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import app.common.NetworkUtils
import app.pelnonor.PelnoNor01100080ResultHandler
import jp.belviren.stationradar.setupguide.R
import app.ui2.ConfirmDialogFragment

class DetectionStartAction(private val guidanceFragment: IS01100080Fragment) :
    () -> Unit {
    override fun invoke() {
        if (guidanceFragment.context != null) {
            val context = guidanceFragment.requireContext()
            if (NetworkUtils.getWifiConnectionState(context) == 2 ||
                    NetworkUtils.getWifiConnectionState(context) == 1
            ) {
                val str = guidanceFragment.getString(R.string.DLG00010010MSG00370)
                ConfirmDialogFragment(str).show(
                    guidanceFragment.parentFragmentManager,
                    "IS01100080FragmentError"
                )
            } else {
                guidanceFragment.progressDialog.value.show(
                    guidanceFragment.parentFragmentManager,
                    "IS01100080FragmentProgress"
                )
                // Each call observes a fresh LiveData; with no apState it already holds
                // BUFPKT2_ERROR_PARAMETER, so the handler runs at once.
                guidanceFragment.viewModel.resultLiveData().observe(
                    guidanceFragment.viewLifecycleOwner,
                    IS01100080Fragment.FunctionObserver(PelnoNor01100080ResultHandler(guidanceFragment))
                )
            }
        }

    }
}
