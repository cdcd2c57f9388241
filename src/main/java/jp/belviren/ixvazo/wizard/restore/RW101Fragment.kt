/*
 * Hosts the second restore data set list, laid out like RW100Fragment but with
 * fragment_restore_101 and with navigation arguments read through navArgs. After the view is
 * created it stores the saved Bundle and observes loadDataSets(false) with a RestoreListSetup101
 * built on this fragment. savedState, controller and selectionTracker are public, so that observer
 * can reach them. When a tracker exists, its selection is saved along with the instance state.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.wizard.ScreenTrackingFragment
import app.binding.FragmentRestore100Binding
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.RecyclerViewLayout
import app.restore.wizard.DataSetListAdapter
import app.restore.wizard.RestoreListSetup101
import app.restore.wizard.RestoreWizardViewModel
import app.restore.wizard.Rw101FragmentArgs
import androidx.recyclerview.selection.SelectionTracker

class RW101Fragment : ScreenTrackingFragment() {

    val viewModel : RestoreWizardViewModel by activityViewModels()
    var binding : FragmentRestore100Binding? = null

    var savedState  : Bundle ?= null
    /**
     * This file only declares this field and never assigns it.
     */
    var controller  : DataSetListAdapter ?= null
    @JvmField
    var selectionTracker  : SelectionTracker<String> ?= null

    /**
     * Read lazily from the fragment's arguments on first access. navArgs throws if the fragment
     * has no arguments at that point.
     */
    val args : Rw101FragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mainView = inflater.inflate(R.layout.fragment_restore_101, container, false)
        // The cast throws ClassCastException if the root of fragment_restore_101 is not a
        // RecyclerViewLayout. This screen reuses the 100 binding type.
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

        // binding!! relies on onCreateView having run first. It throws if onViewCreated runs
        // without that layout.
        binding!!.nextButton.setOnClickListener {

        }

        // This is stored before observing, so RestoreListSetup101 can see it even if data is
        // delivered right away.
        savedState = savedInstanceState

        viewModel.loadDataSets(false).observe(
            viewLifecycleOwner, RestoreListSetup101(this))
    }

    companion object {
        /** Default selected sampling data index */
        val defaultIndex: Int = 0

        private val TAG = RW101Fragment::class.simpleName
    }
}
