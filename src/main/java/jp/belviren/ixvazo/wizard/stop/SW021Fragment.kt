/*
 * Starts the stop as soon as the view exists and follows the LiveData that
 * StopViewModel.stopService returns. Empty is ignored, Copy navigates to SW030, and Reversed shows
 * an error dialog whose DialogClickListener is given this fragment.
 */
package jp.belviren.ixvazo.wizard.stop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.core.ErrorMessages
import app.core.Pair
import app.dialog.ErrorDialog
import app.stop.StopViewModel
import app.ui.util.DialogClickListener
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R

/**
 * Stops the service on the router (destination id layout_sw005). On success the wizard goes on
 * to SW030; an error is shown and then the wizard steps back to the login form.
 */
class SW021Fragment : ScreenTrackingFragment() {

    val viewModel: StopViewModel by activityViewModels()

    override fun getScreenName(): String = "SW021"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_stop_21, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs from onViewCreated, so each new view, for example after a configuration change,
        // calls stopService again and observes what that call returns.
        viewModel.stopService().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Pair.Empty -> {}
                is Pair.Copy -> findNavController().navigate(R.id.action_SW021_to_SW030, null)
                is Pair.Reversed ->
                    ErrorDialog(
                        ErrorMessages.getMessage(requireContext(), result.second!!),
                        DialogClickListener(this, 10)
                    ).show(parentFragmentManager, "SW021Error")
            }
        }
    }
}
