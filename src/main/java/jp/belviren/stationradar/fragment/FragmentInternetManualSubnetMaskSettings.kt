/*
 * Shows a list of subnet masks, one per prefix length from 1 to 30, and marks the one in the view
 * model's manual UI state as selected; tapping a row calls onSelectManualSubnetMask. The view
 * model can be shared with another fragment found by the tag that onNotify stores in the
 * arguments. While the view is started, a TransitionPreviousPage event pops the navigation back
 * stack, or opens the SeldeRix list screen if that throws. The binding exists only between
 * onCreateView and onDestroyView.
 */
package jp.belviren.stationradar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import blocklist.AvailableTimeAdapter
import app.common.applyPaddingInsets
import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.launch
import netutil.NavigationHelper
import app.settings3.ApSettingsFragment2
import settings.prefixLengthToSubnetMask
import app.databinding.SsidSettingsBinding

class FragmentInternetManualSubnetMaskSettings : ApSettingsFragment2() {
    private var _binding: SsidSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    // Shares the view model of the fragment whose tag is passed in the arguments, if there is one
    private val viewModel by viewModels<SeldeRixViewModel>(
        ownerProducer = {
            val tag = arguments?.getString("ARG_VIEW_MODEL_OWNER_TAG", "") ?: ""
            parentFragmentManager.findFragmentByTag(tag) ?: this
        }
    )

    /**
     * The owner tag (the first argument, a String) names the screen whose view model this one
     * shares; it is kept in the arguments as ARG_VIEW_MODEL_OWNER_TAG.
     */
    override fun onNotify(vararg data: Any?) {
        // A missing or non-String first argument leaves the arguments unchanged.
        val ownerTag = data.firstOrNull() as? String ?: return
        // This replaces the whole arguments bundle, and it must run before the view model is first
        // read, because the lazy owner lookup reads the tag only then.
        arguments = Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", ownerTag) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SsidSettingsBinding.inflate(inflater, container, false)
        val recyclerView = _binding!!.recyclerView
        recyclerView.applyPaddingInsets(13, false)

        // If the host is not MainActivity, the toolbar is left as it is.
        val activity = requireActivity() as? MainActivity ?: return binding.root
        activity.setToolbarTitle(getString(R.string.label_subnet_mask))
        activity.setBackButtonVisible(true)
        activity.setToolbarVisible(false, true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect {
                    when (it) {
                        // Called only to navigate back; its result is ignored.
                        SeldeRixViewModel.ViewEffect.TransitionPreviousPage -> isSecondaryScreen()
                        else -> Unit
                    }
                }
            }
        }

        // This gives 30 rows, one for each prefix length.
        val prefixLengths = 1..30
        val subnetMasks = prefixLengths.map { prefixLengthToSubnetMask(it) }
        val subnetMaskItems = subnetMasks.map {
            // Throws if the conversion returns null for any length in the range.
            val mask = it!!
            // The selected flag is read once, when the list is built; later uiState changes do not
            // update it here.
            AvailableTimeAdapter.Item.Selectable.AvailableTimeItem(mask, { _ ->
                viewModel.onSelectManualSubnetMask(mask)
            }, (viewModel.uiState.value as? SeldeRixViewModel.UiState.ManualUiState)?.subnetMask == mask)
        }
        val adapter = AvailableTimeAdapter(subnetMaskItems)
        binding.recyclerView.apply {
            this.adapter = adapter
            this.setHasFixedSize(false)
            this.layoutManager = LinearLayoutManager(requireContext())
            this.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
    }

    override fun isSecondaryScreen(): Boolean {
        try {
            // If the lookup or the pop throws IllegalStateException, the fallback opens the list
            // screen, sliding from the right.
            NavigationHelper.findNavController(this).popBackStack()
        } catch (e: IllegalStateException) {
            openScreen(MainActivity.ListScreen.SeldeRix, MainActivity.Direction.RIGHT)
        }
        // It reports true on both paths.
        return true
    }
}
