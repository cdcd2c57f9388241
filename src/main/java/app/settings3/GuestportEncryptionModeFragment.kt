package app.settings3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.a
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.l_2
import blocklist.AvailableTimeAdapter
import app.common.SsidSecurity.EncryptionMode
import app.common.applyPaddingInsets
import app.databinding.SsidSettingsBinding
import app.selderix.GuestportSettingsViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.launch

/**
 * Lists the encryption modes the device supports and highlights the one held in the shared view
 * model's state.
 */
class GuestportEncryptionModeFragment : ApSettingsFragment2() {
    // Shares the view model of the fragment registered under the owner tag, or owns it itself
    private val viewModel by viewModels<GuestportSettingsViewModel>(
            ownerProducer = {
                val tag = arguments?.getString("ARG_VIEW_MODEL_OWNER_TAG", "").orEmpty()
                parentFragmentManager.findFragmentByTag(tag) ?: this
            }
    )

    private var binding: SsidSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SsidSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.guestportRecyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.run {
            setToolbarTitle(this@GuestportEncryptionModeFragment.getString(R.string.guestport_settings_title))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // old view.
        binding = null
    }

    /**
     * The view model's uiState must be EnableUiState by now, because the item list casts it to
     * that type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            this@GuestportEncryptionModeFragment.a {
                viewModel.eventFlow.collect { stateEvent ->
                    when (stateEvent) {
                        GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage -> {
                            // Called only for its navigation to the guest-port settings list; the
                            // returned value is ignored.
                            isSecondaryScreen()
                        }
                        else -> {}
                    }
                }
            }
        }

        // Offer only the modes whose authentication and encryption the device supports
        EncryptionMode.entries.filter {
                            // Each mode needs both its authentication flag and its encryption
                            // flag, and any mode not listed here is never offered.
                            when (it) {
                                EncryptionMode.NONE -> viewModel.captureInfo.isSsidAuthOpenSupported && viewModel.captureInfo.isSsidEncNoneSupported
                                EncryptionMode.WEP -> viewModel.captureInfo.isSsidAuthOpenSupported && viewModel.captureInfo.isSsidEncWepSupported
                                EncryptionMode.WPA_TKIP -> viewModel.captureInfo.isSsidAuthWpaSupported && viewModel.captureInfo.isSsidEncTkipSupported
                                EncryptionMode.WPA_WPA2_TKIP_AES -> viewModel.captureInfo.isSsidAuthWpaWpa2Supported && viewModel.captureInfo.isSsidEncTkipAesSupported
                                EncryptionMode.WPA2_AES -> viewModel.captureInfo.isSsidAuthWpa2Supported && viewModel.captureInfo.isSsidEncAesSupported
                                // WPA2/WPA3 and WPA3 use the same AES flag as WPA2, so only their
                                // authentication flag tells them apart.
                                EncryptionMode.WPA2_WPA3_AES -> viewModel.captureInfo.isSsidAuthWpa2Wpa3Supported && viewModel.captureInfo.isSsidEncAesSupported
                                EncryptionMode.WPA3_AES -> viewModel.captureInfo.isSsidAuthWpa3Supported && viewModel.captureInfo.isSsidEncAesSupported
                                else -> false
                            }
                        }
.map { encryptionMode ->
                    AvailableTimeAdapter.Item.Selectable.AvailableTimeItem(
                        text = getString(encryptionMode.titleResId),
                        action = { viewModel.processAction(GuestportSettingsViewModel.EncryptionModeItemClickAction(encryptionMode)) },
                        isSelected = (viewModel.uiState.value as GuestportSettingsViewModel.GuestportSettingsUiState.EnableUiState).encryptionMode == encryptionMode
                    )
                }
            .let { AvailableTimeAdapter(it) }
            .also {
                // The binding is set in onCreateView, which runs before this method, and is not
                // cleared until onDestroyView.
                binding!!.guestportRecyclerView.run {
                    adapter = it
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(l_2(requireContext()))
                }
            }
    }

    override fun isSecondaryScreen(): Boolean {
        openScreen(atScreen = MainActivity.ListScreen.GuestportSettings, direction = MainActivity.Direction.RIGHT)
        return true
    }
}
