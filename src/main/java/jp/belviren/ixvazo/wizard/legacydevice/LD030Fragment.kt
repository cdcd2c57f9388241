package jp.belviren.ixvazo.wizard.legacydevice

import app.action.ViewClickHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import app.binding.FragmentRestore100Binding
import jp.belviren.ixvazo.R
import app.legacydevice.LegacyDeviceViewModel
import app.restore.wizard.SettingsListAdapter
import app.wizard.ScreenTrackingFragment

class LD030Fragment : ScreenTrackingFragment() {
    private val viewModel: LegacyDeviceViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below depend on that
     * window.
     */
    private var binding: FragmentRestore100Binding? = null
    private lateinit var viewAdapter: SettingsListAdapter
    private lateinit var viewManager: LinearLayoutManager

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null. This will be called between
     * onCreate(Bundle) and onViewCreated(View, Bundle).
     *
     * A default View can be returned by calling Fragment(int) in your constructor. Otherwise,
     * this method returns null.
     *
     * It is recommended to only inflate the layout in this method and move logic that operates
     * on the returned View to onViewCreated(View, Bundle).
     *
     * If you return a View from here, you will later be called in onDestroyView() when the view
     * is being released.
     *
     * @param inflater
     *   The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container
     *   If non-null, this is the parent view that the fragment's UI should be attached to.
     *   The fragment should not add the view itself, but this can be used to generate the
     *   LayoutParams of the view.
     * @param savedInstanceState
     *   If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentRestore100Binding.bind(
            inflater.inflate(
                R.layout.fragment_restore_100,
                container,
                false
            )
        ).also { binding = it }.root
    }

    /**
     * Called when the view previously created by onCreateView has been detached from the fragment.
     * The next time the fragment needs to be displayed, a new view will be created.
     * This is called after onStop() and before onDestroy(). It is called regardless of whether
     * onCreateView returned a non-null view. Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released. Any later binding!!
        // access throws.
        binding = null
    }

    /**
     * Called immediately after [onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // settingData must already hold a value when this screen opens; !! throws otherwise.
        val legacySetting = viewModel.settingData.value!!
        // A single list row pairs the product name with the hardware MAC address as text.
        val productData = arrayOf(
            viewModel.productName to legacySetting.common.Hardware_macaddr.toString()
        )
        viewModel.settingData.value = legacySetting
        viewManager = LinearLayoutManager(requireContext())
        viewAdapter = SettingsListAdapter(productData)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        // The list size does not depend on adapter content changes, so RecyclerView can skip
        // re-measuring.
        with(binding!!.recyclerView) {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
            addItemDecoration(dividerItemDecoration)
        }

        // The handler receives this fragment and the action number 7.
        binding!!.nextButton.setOnClickListener(ViewClickHandler(this, 7))
    }
}
