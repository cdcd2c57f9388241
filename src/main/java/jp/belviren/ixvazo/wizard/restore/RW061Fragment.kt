/*
 * Loads the app's devices with a forced reload and routes on the state the LiveData emits.
 * Reversed carries an ErrorCode whose ordinal chooses no dialog, a dialog that pops back, or a
 * dialog that cancels the wizard. Empty is ignored. Copy carries a list of APInfo: exactly one
 * entry stores its LAN MAC string in the shared view model and goes to rw_060, and any other count
 * goes to rw_060m.
 */
package jp.belviren.ixvazo.wizard.restore

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.core.ErrorCode
import app.core.NameProvider
import app.core.Pair
import app.dialog.ErrorDialog
import jp.belviren.ixvazo.R
import jp.belviren.ralbezo.JNIInterface.APInfo
import app.restore.wizard.RestoreWizardViewModel
import app.wizard.ScreenTrackingFragment

class RW061Fragment : ScreenTrackingFragment() {

    private val viewModel: RestoreWizardViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.rw061, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.loadAppDevices(forceReload = true).observe(viewLifecycleOwner) {
            when (it) {
                is Pair.Reversed -> {
                    val error = it.second!! as NameProvider
                    // Only ErrorCode values are accepted, because the branches below key on their
                    // ordinal.
                    if (error !is ErrorCode) {
                        throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                    }
                    // Ordinal 1 pops back one screen and ordinal 2 finishes the activity with
                    // RESULT_CANCELED; any ordinal above 2 throws.
                    val dialog: DialogFragment? = when (error.ordinal) {
                        0 -> null
                        1 -> {
                            val msg = error.resolveName(requireContext())
                            ErrorDialog(msg) { _, _ ->
                                findNavController().popBackStack()
                            }
                        }
                        2 -> {
                            val msg = error.resolveName(requireContext())
                            ErrorDialog(msg) { _, _ ->
                                requireActivity().setResult(Activity.RESULT_CANCELED)
                                requireActivity().finish()
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    dialog?.show(parentFragmentManager, "RW061Error")
                }
                is Pair.Empty -> {
                    // do nothing
                }
                is Pair.Copy -> {
                    // The choice depends on the list size: 1 selects rw_060, while 0, 3 or a null
                    // list all fall to rw_060m.
                    val idNextPage = when ((it.first as List<APInfo>?)?.size) {
                        1 -> {
                            // The MAC address is written to the activity-scoped view model before
                            // navigating, so it is set when the next screen appears.
                            viewModel.selectedMacAddress.value = (it.first as List<APInfo>)[0].getLAN_macAddresstoString()
                            R.id.action_rw_061_to_rw_060
                        }
                        else -> R.id.action_rw_061_to_rw_060m
                    }
                    findNavController().navigate(idNextPage, null)
                }
            }
        }
    }
}
