/*
 * Starts enableBackup as soon as the view exists and reacts to the LiveData it returns. Empty
 * means still pending and changes nothing, Copy moves to BW080, and Reversed shows the error text
 * from its second value. That dialog's dismissal is handled by a DialogClickListener given this
 * fragment and 1. The !! means a Reversed result must carry an error code.
 */
package jp.belviren.ixvazo.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.core.ErrorMessages
import app.core.Pair
import app.dialog.ErrorDialog
import app.ui.util.DialogClickListener
import app.ui.util.StatusState
import app.wizard.ScreenName
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R

/**
 * Sets the backup up: the router gets the account's token. On success the wizard goes on to
 * BW080; an error is shown and then the wizard steps back.
 */
class BW070Fragment : ScreenTrackingFragment() {

    val viewModel: StatusState by activityViewModels()

    override fun getScreenName(): String = ScreenName.BW070.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bw070, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // enableBackup() is called again every time the view is created, and the observer is tied
        // to the view lifecycle, so it stops when the view is destroyed.
        viewModel.enableBackup().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Pair.Empty -> {}
                is Pair.Copy -> findNavController().navigate(R.id.action_BW070_to_BW080, null)
                is Pair.Reversed ->
                    ErrorDialog(
                        ErrorMessages.getMessage(requireContext(), result.second!!),
                        DialogClickListener(this, 1)
                    ).show(parentFragmentManager, "BW070Error")
            }
        }
    }
}
