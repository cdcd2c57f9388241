/*
 * Shows the IPv6 WAN connection methods that the device supports and lets the user pick one. One
 * selectable row is built per supported WanIpv6Method, and the row matching the view model's
 * current method is marked as selected. A tap forwards that method to the view model's
 * onSelectMethod. The view model may be shared with another fragment whose tag arrives through
 * onNotify, so onNotify must run before viewModel is first read, because the delegate resolves its
 * owner lazily. While the view is started, the fragment collects view model events and returns to
 * the Ipv6Settings screen on TransitionPreviousPage.
 */
package app.settings3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DeviceUtil
import app.common.applyPaddingInsets
import app.selderix.Ipv6SettingsViewModel
import blocklist.AvailableTimeAdapter
import app.databinding.SsidSettingsBinding
import jp.belviren.ralbezo.JNIInterface.WanIpv6.WanIpv6Method
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.launch

class Ipv6MethodSettingsFragment : ApSettingsFragment2() {
    /**
     * Holds a value only between onCreateView and onDestroyView, and every !! access below depends
     * on that window.
     */
    private var binding: SsidSettingsBinding? = null

    // Shares the view model of the fragment tagged by ARG_VIEW_MODEL_OWNER_TAG, else owns its own
    val viewModel by viewModels<Ipv6SettingsViewModel>(
        ownerProducer = {
            parentFragmentManager.findFragmentByTag(
                arguments?.getString("ARG_VIEW_MODEL_OWNER_TAG", "") ?: ""
            ) ?: this
        },
    )

    /**
     * The owner tag (the first argument, a String) names the screen whose view model this one
     * shares; it is kept in the arguments as ARG_VIEW_MODEL_OWNER_TAG.
     */
    override fun onNotify(vararg data: Any?) {
        val ownerTag = data.firstOrNull() as? String ?: return
        // This replaces the whole arguments bundle, so any other argument set earlier is dropped.
        arguments = Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", ownerTag) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SsidSettingsBinding.inflate(inflater, container, false)
        binding!!.recyclerView.applyPaddingInsets(13, false)
        (requireActivity() as? MainActivity)?.apply {
            setToolbarTitle(getString(R.string.internet_settings_ipv6))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is suspended whenever the view lifecycle is below STARTED, so events are
            // handled only while the screen is visible.
            whenStarted {
                viewModel.eventFlow.collect {
                    when (it) {
                        Ipv6SettingsViewModel.NavigationEvent.TransitionPreviousPage -> {
                            // The Boolean result is ignored here; the call is made only for its
                            // navigation side effect.
                            isSecondaryScreen()
                        }
                        else -> {}
                    }
                }
            }
        }

        // The when is exhaustive over the enum, so adding a WanIpv6Method entry needs a new
        // branch, and unsupported methods get no row.
        val list = WanIpv6Method.entries.filter {
            when (it) {
                WanIpv6Method.DISABLE -> viewModel.wanIpv6.isMethodDisableSupported()
                WanIpv6Method.INTERNETATSTART -> viewModel.wanIpv6.isMethodInternetatstartSupported()
                WanIpv6Method.NTTFLETSHIKARINEXT -> viewModel.wanIpv6.isMethodNttfletshikarinextSupported()
                WanIpv6Method.IPV6NATIVE -> viewModel.wanIpv6.isMethodIpv6nativeSupported()
                WanIpv6Method.NDPROXY -> viewModel.wanIpv6.isMethodNdproxySupported()
                WanIpv6Method.IPV6TERMINAL -> viewModel.wanIpv6.isMethodIpv6terminalSupported()
                WanIpv6Method.IPV6BRIDGE -> viewModel.wanIpv6.isMethodIpv6bridgeSupported()
            }
        }.map { method ->
            AvailableTimeAdapter.Item.Selectable.AvailableTimeItem(
                text = DeviceUtil.getWanIpv6MethodLabel(requireContext(), method),
                action = { _ ->
                    viewModel.onSelectMethod(method, coroutineScope = viewModel.viewModelScope)
                },
                isSelected = viewModel.uiState.value.method == method
            )
        }

        val adapter = AvailableTimeAdapter(list)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.setHasFixedSize(false)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * This opens the Ipv6Settings list screen with a RIGHT direction and reports the back step as
     * handled by returning true.
     */
    override fun isSecondaryScreen(): Boolean {
        openScreen(MainActivity.ListScreen.Ipv6Settings, MainActivity.Direction.RIGHT)
        return true
    }
}
