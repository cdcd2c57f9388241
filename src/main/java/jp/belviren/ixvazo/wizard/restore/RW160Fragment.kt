/*
 * Shows a closing restore-wizard screen that starts a device lookup through the shared view model
 * and lets the user leave. The lookup result is observed only while the view lives and is only
 * logged. The button finishes the whole hosting activity.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.RW150Binding
import app.binding.RW160ContentBinding
import jp.belviren.ixvazo.R
import app.restore.wizard.RestoreWizardViewModel
import app.wizard.ScreenTrackingFragment

class RW160Fragment : ScreenTrackingFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no view reference
     * after its view is gone.
     */
    var binding: RW150Binding? = null

    val viewModel by activityViewModels<RestoreWizardViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.abrlib_fragment_rw_160, container, false).also {
            binding = RW150Binding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops the callbacks when the view is destroyed.
        viewModel.loadAppDevices(false).observe(viewLifecycleOwner, this::onDevicesFound)

        RW160ContentBinding.bind(view).apply {
            button.setOnClickListener {
                requireActivity().finish()
            }
        }
    }

    private fun onDevicesFound(foundDevices: Any?) {
        Log.d(TAG, "onDevicesFound: $foundDevices")
    }

    companion object {
        @JvmField
        val TAG = RW160Fragment::class.simpleName
    }
}
