/*
 * Shows the WAN IPv4 connection methods that the view model reports as supported, one selectable
 * row each, and passes a tapped row to viewModel.onSelectMethod. The view model may belong to
 * another fragment, found by a tag that onNotify stores in the arguments. ownerFragment reads that
 * tag when the lazy viewModels delegate first resolves, so onNotify must run before viewModel is
 * first used. onCreateView inflates the layout and sets up the toolbar, onViewCreated listens for
 * events and builds the list, and onDestroyView drops the binding. A TransitionPreviousPage event
 * navigates back through isSecondaryScreen.
 */
package jp.belviren.stationradar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import blocklist.AvailableTimeAdapter
import app.common.DeviceUtil
import app.common.applyPaddingInsets
import app.selderix.SeldeRixViewModel
import jp.belviren.ralbezo.JNIInterface.WanIpv4.WanIpv4Method
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import kotlinx.coroutines.launch
import app.settings3.ApSettingsFragment2

class FragmentInternetMethodSettings : ApSettingsFragment2() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads below depend on that
     * window.
     */
    private var binding: FragmentKidsTimerSettingBinding? = null

    private val viewModel: SeldeRixViewModel by viewModels(
        ownerProducer = { ownerFragment() }
    )

    // Shares the view model of the fragment named by the owner tag argument, if there is one.
    private fun ownerFragment(): Fragment {
        val tag = arguments?.getString("ARG_VIEW_MODEL_OWNER_TAG", "").orEmpty()
        // If no fragment in the parent manager carries the tag, this fragment owns its own view
        // model.
        return parentFragmentManager.findFragmentByTag(tag) ?: this
    }

    /**
     * The owner tag (the first argument, a String) names the screen whose view model this one
     * shares; it is kept in the arguments as ARG_VIEW_MODEL_OWNER_TAG.
     */
    override fun onNotify(vararg data: Any?) {
        val ownerTag = data.firstOrNull() as? String ?: return
        // Replaces the whole arguments bundle, so any arguments set before are discarded.
        arguments = Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", ownerTag) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_kids_timer_setting, container, false)
        binding = FragmentKidsTimerSettingBinding.bind(v)

        val rv = binding!!.recyclerView
        rv.applyPaddingInsets(13, false)

        // The toolbar is only adjusted when the host is MainActivity; other hosts skip this block
        // instead of failing the cast.
        val mainActivity = requireActivity() as? MainActivity?
        if (mainActivity != null) {
            mainActivity.setToolbarTitle(getString(R.string.internet_settings))
            mainActivity.setBackButtonVisible(true)
            mainActivity.setToolbarVisible(false, true)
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
            // whenStarted suspends the block while the view lifecycle is below STARTED, so effects
            // are handled only while visible; the coroutine ends with the view lifecycle.
            whenStarted {
                viewModel.events.collect { effect ->
                    when (effect) {
                        // Called only for its navigation; the Boolean result is ignored.
                        SeldeRixViewModel.ViewEffect.TransitionPreviousPage ->
                            isSecondaryScreen()
                        else -> Unit
                    }
                }
            }
        }

        // Keeps the enum's declaration order. IPUNNUMBERED is never listed. Example: if only DHCP
        // and PPPOE report support, the list has those two rows in that order. The when has no
        // else, so a new enum entry must get a branch here before this compiles.
        val methods = WanIpv4Method.entries.filter { method ->
            when (method) {
                WanIpv4Method.INTERNETATSTART -> viewModel.wanIpv4.isMethodInternetatstartSupported()
                WanIpv4Method.DHCP -> viewModel.wanIpv4.isMethodDhcpSupported()
                WanIpv4Method.PPPOE -> viewModel.wanIpv4.isMethodPppoeSupported()
                WanIpv4Method.IPUNNUMBERED -> false
                WanIpv4Method.TRANSIX -> viewModel.wanIpv4.isMethodTransixSupported()
                WanIpv4Method.V6PLUS -> viewModel.wanIpv4.isMethodV6plusSupported()
                WanIpv4Method.IPV6OPTION -> viewModel.wanIpv4.isMethodIpv6optionSupported()
                WanIpv4Method.OCNVIRTUALCONNECT -> viewModel.wanIpv4.isMethodOcnvirtualconnectSupported()
                WanIpv4Method.XPASS -> viewModel.wanIpv4.isMethodXpassSupported()
                WanIpv4Method.V6CONNECT -> viewModel.wanIpv4.isMethodV6connectSupported()
                WanIpv4Method.DSLITE -> viewModel.wanIpv4.isMethodDsliteSupported()
                WanIpv4Method.MANUAL -> viewModel.wanIpv4.isMethodManualSupported()
            }
        }

        // The checked state is read once from the current uiState while the rows are built.
        val items = methods.map { method ->
            AvailableTimeAdapter.Item.Selectable.AvailableTimeItem(
                DeviceUtil.getWanIpv4MethodLabel(
                    requireContext(),
                    method
                ),
                { viewModel.onSelectMethod(method) },
                viewModel.uiState.value.method == method
            )
        }

        val adapter = AvailableTimeAdapter(items)
        val rv = binding!!.recyclerView
        rv.adapter = adapter
        rv.setHasFixedSize(false)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
    }

    /**
     * Always returns true to signal that back navigation was handled. If the fragment is not
     * inside a navigation host, findNavController throws IllegalStateException. The catch then
     * opens the SeldeRix list screen with Direction.RIGHT instead.
     */
    override fun isSecondaryScreen(): Boolean {
        try {
            val navController = findNavController()
            navController.popBackStack()
        } catch (e: IllegalStateException) {
            openScreen(MainActivity.ListScreen.SeldeRix, MainActivity.Direction.RIGHT)
        }
        return true
    }
}
