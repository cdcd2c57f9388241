/*
 * Builds a form of four text inputs in a RecyclerView, and each edit is written straight into
 * LiveData on the activity-scoped PelnoNorViewModel. Observers on those four LiveData call
 * updateSubmitState on every change, so the next button tracks the current input. The button is
 * enabled only when the PPPoE user and password are non-empty and a default gateway is not given
 * without an IP address. validateIpAddress runs a fixed sequence of checks on a dotted-quad string
 * and shows one confirm dialog for the first check that fails. The binding exists only between
 * onCreateView and onDestroyView.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.binding.SetupGuideBinding
import app.common.BaseFragment
import app.pelnonor.ConfirmListener
import app.settings3.SanitizingInputFilter
import app.settings3.SetupGuideClickListener
import app.settings3.ViewClickListener
import app.ui.util.CharFilter
import app.ui2.ConfirmDialogFragment
import app.ui2.FilterChild
import jp.belviren.stationradar.R
import java.util.regex.Pattern

class IS01210000Fragment : BaseFragment() {

    override val pageId: String
        get() = "5121-0000"

    /**
     * Non-null only from onCreateView until onDestroyView, so the !! uses in onViewCreated and
     * updateSubmitState depend on being called inside that window.
     */
    var binding: SetupGuideBinding? = null

    /**
     * Scoped to the host activity, so values typed here are kept in the same view model instance
     * that other fragments of that activity get.
     */
    val viewModel: PelnoNorViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SetupGuideBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy while the fragment object itself may
        // still be alive, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.layout.viewBinding.footer.viewBinding.run {
            backButton.setOnClickListener(ViewClickListener(this@IS01210000Fragment, 7))
            nextButton.setOnClickListener(SetupGuideClickListener(this@IS01210000Fragment, 11))
        }
        // List order is display order: a header, the user and password inputs, a second header,
        // then the IP address and gateway inputs.
        val dataSet = buildList {
            add(FilterChild.Item.Header(getString(R.string.PRSSID)))
            // pppoeUser holds a LiveData inside a LiveData; if the outer value is null, the field
            // starts with null text and the setter lambda writes nothing.
            add(
                FilterChild.Item.Input(
                    getString(R.string.SSID),
                    viewModel.pppoeUser.value?.value,
                    { viewModel.pppoeUser.value?.value = it },
                    filters = arrayOf(
                        CharFilter(9),
                        InputFilter.LengthFilter(64)
                    )
                )
            )
            add(
                FilterChild.Item.Input(
                    getString(R.string.SSID_hidden),
                    viewModel.pppoePassword.value?.value,
                    { viewModel.pppoePassword.value?.value = it },
                    filters = arrayOf(
                        SanitizingInputFilter(7),
                        InputFilter.LengthFilter(64)
                    )
                )
            )
            add(FilterChild.Item.Header(getString(R.string.ip_address)))
            add(
                FilterChild.Item.Input(
                    getString(R.string.IP_adress),
                    viewModel.ipAddress().value,
                    { viewModel.ipAddress().value = it },
                    getString(R.string.plese_input_ip_adress),
                    arrayOf(
                        CharFilter(10),
                        InputFilter.LengthFilter(15)
                    )
                )
            )
            add(
                FilterChild.Item.Input(
                    getString(R.string.Default_gateway),
                    viewModel.defaultGateway().value,
                    { viewModel.defaultGateway().value = it },
                    getString(R.string.plese_input_ip_adress),
                    arrayOf(
                        SanitizingInputFilter(8),
                        InputFilter.LengthFilter(15)
                    )
                )
            )
        }
        val adapter = FilterChild(dataSet)
        binding!!.layout.viewBinding.rvSelectList.run {
            // The list always has the same six items, so the RecyclerView size does not depend on
            // its contents.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(requireContext()))
        }
        // Observers use viewLifecycleOwner, so they stop before onDestroyView clears binding. If
        // pppoeUser.value is null here, no observer is registered for that field.
        viewModel.pppoeUser.value?.observe(viewLifecycleOwner) {
            updateSubmitState()
        }
        viewModel.pppoePassword.value?.observe(viewLifecycleOwner) {
            updateSubmitState()
        }
        // ipAddress() and defaultGateway() are called again here, and on every use, rather than
        // being cached in a local.
        viewModel.ipAddress().observe(viewLifecycleOwner) {
            updateSubmitState()
        }
        viewModel.defaultGateway().observe(viewLifecycleOwner) {
            updateSubmitState()
        }
    }

    private fun IS01210000Fragment.updateSubmitState() {
        val noPppoeUser = viewModel.pppoeUser.value?.value.isNullOrEmpty()
        val noPppoePassword = viewModel.pppoePassword.value?.value.isNullOrEmpty()
        // IPアドレス未入力でデフォルトゲートウェイのみ入力されている場合は無効
        val gatewayWithoutAddress = viewModel.ipAddress().value.isNullOrEmpty() &&
                !viewModel.defaultGateway().value.isNullOrEmpty()
        binding!!.layout.viewBinding.footer.viewBinding.nextButton.isEnabled =
            !(noPppoeUser || noPppoePassword || gatewayWithoutAddress)
    }

    /**
     * Shows at most one error dialog, then returns false. Checks run in order, so the first
     * failure picks the dialog message.
     */
    fun validateIpAddress(ipAddress: String): Boolean {
        // String.split with a String argument splits on the literal dot, not a regex, so "1.2.3"
        // gives three parts and "1..2.3" gives an empty part; both fail the next check.
        val octets = ipAddress.split(".")
        // オクテットが4つでない場合、またはいずれかが空の場合 NG とする
        if (octets.size != 4 || octets[0].isBlank() || octets[1].isBlank() || octets[2].isBlank() || octets[3].isBlank()) {
            val message = getString(R.string.invalid_value)
            val listener = ConfirmListener()
            ConfirmDialogFragment(
                message = message,
                listener = listener,
            ).show(parentFragmentManager, "IS01210000FragmentError")
            return false
        }

        //ここからじっさいのバリデーション
        val firstOctet = octets.getOrNull(0)?.toIntOrNull() ?: 0
        // 0～223以外、または127の場合は NG とする
        if ((firstOctet !in 0..223) or (firstOctet == 127)) {
            val message = getString(R.string.min_max)
            val listener = ConfirmListener()
            ConfirmDialogFragment(
                message = message,
                listener = listener,
            ).show(parentFragmentManager, "IS01210000FragmentError")
            return false
        }

        //（B）数字以外の場合・・・　NG
        val pattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$")
        if (!pattern.matcher(ipAddress).matches()) {
            val message = getString(R.string.invalid_value)
            val listener = ConfirmListener()
            ConfirmDialogFragment(
                message = message,
                listener = listener,
            ).show(parentFragmentManager, "IS01210000FragmentError")
            return false
        }
        //（C）0.0.0.0の場合・・・　NG
        val pattern2 = Pattern.compile("^0\\.0\\.0\\.0$")
        if (pattern2.matcher(ipAddress).matches()) {
            val message = getString(R.string.cannot_access)
            val listener = ConfirmListener()
            ConfirmDialogFragment(
                message = message,
                listener = listener,
            ).show(parentFragmentManager, "IS01210000FragmentError")
            return false
        }

        // Reached only after all four checks pass, and no dialog is shown in that case.
        return true
    }
}
