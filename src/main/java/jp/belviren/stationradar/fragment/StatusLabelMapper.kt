/*
 * Turns a SeldeRixViewModel.InputField into a user-facing error message by inserting the field's
 * localized name into the error_dialog_01 format string. Strings come from the given
 * FragmentSeldeRix. Because it implements the function type, it can be passed anywhere an
 * (InputField) -> String is expected.
 */
package jp.belviren.stationradar.fragment

import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.R

class StatusLabelMapper(private val fragment: FragmentSeldeRix) : (SeldeRixViewModel.InputField) -> String {
    /**
     * Resource lookups go through the fragment, so it must be attached to a context when this is
     * invoked.
     */
    override fun invoke(inputField: SeldeRixViewModel.InputField): String {
        return fragment.run {
            fragment.getString(
                R.string.error_dialog_01,
                when (inputField) {
                    SeldeRixViewModel.InputField.ManualIpAddress -> getString(R.string.manual_ip_address)
                    SeldeRixViewModel.InputField.SubnetMask -> getString(R.string.subnet_mask)
                    SeldeRixViewModel.InputField.DefaultGateWay -> getString(R.string.wan_gateway)
                    SeldeRixViewModel.InputField.DnsPrimary -> getString(R.string.dns_primary)
                    SeldeRixViewModel.InputField.DnsSecondary -> getString(R.string.dns_secondary)
                    SeldeRixViewModel.InputField.GateAddress -> getString(R.string.gate_address)
                }
            )
        }
    }
}
