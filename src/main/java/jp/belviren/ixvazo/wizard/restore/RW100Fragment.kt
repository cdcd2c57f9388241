/*
 * Hosts the first restore data set list. Its layout root must be a RecyclerViewLayout, whose
 * viewBinding is kept while the view exists. After the view is created it stores the saved Bundle
 * and observes loadDataSets(false) with a RestoreListSetup100 built on this fragment. savedState
 * and selectionTracker are public, so that observer can reach them. Selection state is written
 * into the outgoing Bundle whenever a tracker has been set.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.wizard.ScreenTrackingFragment
import app.binding.FragmentRestore100Binding
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.RecyclerViewLayout
import app.restore.wizard.RestoreListSetup100
import app.restore.wizard.RestoreWizardViewModel
import androidx.recyclerview.selection.SelectionTracker

class RW100Fragment : ScreenTrackingFragment() {

    val viewModel : RestoreWizardViewModel by activityViewModels()
    var binding : FragmentRestore100Binding? = null
    @JvmField
    var selectionTracker  : SelectionTracker<String> ?= null
    var savedState: Bundle? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mainView = inflater.inflate(R.layout.fragment_restore_100, container, false)
        // The cast throws ClassCastException if the layout's root view is not a
        // RecyclerViewLayout.
        val viewBinding = (mainView as RecyclerViewLayout).viewBinding
        binding = viewBinding

        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Selection state is written only after selectionTracker has been set. While it is null, nothing
        // is saved.
        selectionTracker?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is stored before the observer is attached, so a result that arrives during observe
        // can already see the restored state.
        savedState = savedInstanceState

        viewModel.loadDataSets(false).observe(
            viewLifecycleOwner, RestoreListSetup100(this@RW100Fragment))
    }

    companion object {
        /** Default selected sampling data index */
        val defaultIndex: Int = 0

        private val TAG = RW100Fragment::class.simpleName
    }
}
