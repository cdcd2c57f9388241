/*
 * Shows a one-button screen that loads router data through the shared view model and then ends the
 * PelnoNor activity with the outcome. A tap shows a progress dialog, disables the button and
 * observes the LiveData from loadRouterData. The first non-null result code re-enables the button
 * and closes the dialog. If the view model then holds an apState, it is passed to
 * setResultAndFinish with RESULT_OK and a flag that is true only for BUFPKT2_ERROR_SUCCESS.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.common.BaseFragment
import app.dialog.ProgressDialogFragment
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.stationradar.databinding.Is41000000Binding

/**
 * Entry screen for 5410-0000
 */
class IS41000000Fragment : BaseFragment() {

    private var binding: Is41000000Binding? = null
    private val viewModel: PelnoNorViewModel by activityViewModels()
    override val pageId: String get() = "5410-0000"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = Is41000000Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.root.viewBinding.content.viewBinding.actionButton.setOnClickListener {
            val dialog = ProgressDialogFragment().also { it.show(parentFragmentManager, "IS41000000FragmentProgress") }
            binding!!.root.viewBinding.content.viewBinding.actionButton.isEnabled = false
            // Each tap calls loadRouterData again and adds another observer. A null emission is
            // skipped, so the progress dialog stays up until a code arrives.
            viewModel.loadRouterData().observe(viewLifecycleOwner) { errorCode: Bufpkt2.ResultCode? ->
                errorCode?.let { code ->
                    binding!!.root.viewBinding.content.viewBinding.actionButton.isEnabled = true
                    dialog.dismiss()
                    // With no apState nothing finishes, and the screen stays open with the button
                    // enabled again.
                    viewModel.apState?.let { data ->
                        val activity = requireActivity()
                        // Only a PelnoNorActivity host receives the result; under any other
                        // activity the load ends without finishing.
                        if (activity is PelnoNorActivity) {
                            activity.setResultAndFinish(
                                Activity.RESULT_OK,
                                data,
                                code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
                            )
                        }
                    }
                }
            }
        }
    }

}
