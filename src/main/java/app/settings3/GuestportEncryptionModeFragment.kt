/*
 * Shows the guest port's encryption modes as a one-choice list and hands each tap to a view model
 * shared with the guest-port settings screen. The owner's tag arrives through onNotify, which
 * stores it in the arguments. That has to happen before the view model is first read in
 * onViewCreated, because the lazy delegate resolves its owner only once. When the view model emits
 * TransitionPreviousPage, isSecondaryScreen opens the guest-port settings list, entering from the
 * right.
 */
package app.settings3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import blocklist.AvailableTimeAdapter
import app.wireless.WifiSecurity.EncryptionMode
import app.common.applyPaddingInsets
import app.databinding.SsidSettingsBinding
import app.selderix.GuestportSettingsViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.launch

class GuestportEncryptionModeFragment : ApSettingsFragment2() {
    // Shares the view model of the fragment registered under the owner tag, or owns it itself
    private val viewModel by viewModels<GuestportSettingsViewModel>(
            ownerProducer = {
                val tag = arguments?.getString("ARG_VIEW_MODEL_OWNER_TAG", "").orEmpty()
                parentFragmentManager.findFragmentByTag(tag) ?: this
            }
    )

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the fragment does not keep
     * the view after it is destroyed.
     */
    private var binding: SsidSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SsidSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.recyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.run {
            // Sets the toolbar only when the host is MainActivity; any other host is left as it
            // is.
            setToolbarTitle(this@GuestportEncryptionModeFragment.getString(R.string.guestport_settings_title))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The job is tied to the view's lifecycle, so it ends with the view, while whenStarted
        // pauses collection whenever the fragment drops below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            this@GuestportEncryptionModeFragment.whenStarted {
                viewModel.eventFlow.collect { stateEvent ->
                    when (stateEvent) {
                        GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage -> {
                            // The returned true is ignored here; only the navigation side effect
                            // matters.
                            isSecondaryScreen()
                        }
                        else -> {}
                    }
                }
            }
        }

        // Offer the modes the guest port can be set to. The device reports no list of the modes it
        // supports, so only INVALID (a pair of types the form cannot show) is left out.
        EncryptionMode.entries.filter {
                            it != EncryptionMode.INVALID
                        }
.map { encryptionMode ->
                    AvailableTimeAdapter.Item.Selectable.AvailableTimeItem(
                        text = getString(encryptionMode.titleResId),
                        action = { viewModel.onEvent(GuestportSettingsViewModel.OnClickEncryptionModeItem(encryptionMode)) },
                        isSelected = (viewModel.uiState.value as GuestportSettingsViewModel.UiState.EnabledUiState).encryptionMode == encryptionMode
                    )
                }
            .let { AvailableTimeAdapter(it) }
            .also {
                binding!!.recyclerView.run {
                    adapter = it
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
                }
            }
    }

    /**
     * Takes the tag of the guest-port screen whose view model this list shares (a String).
     */
    override fun onNotify(vararg data: Any?) {
        // A missing or non-String first value leaves the arguments unchanged.
        val tag = data.firstOrNull() as? String ?: return
        // Replaces the whole arguments bundle, so any earlier arguments are dropped.
        arguments = Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", tag) }
    }

    override fun isSecondaryScreen(): Boolean {
        // Always reports the back step as handled after moving to the guest-port settings list.
        openScreen(MainActivity.ListScreen.GuestportSettings, MainActivity.Direction.RIGHT)
        return true
    }
}
