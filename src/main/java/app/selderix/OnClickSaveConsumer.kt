/*
 * Checks the current SeldeRixViewModel input before saving and emits exactly one outcome on its
 * event channel. The first check depends on the UiState subtype: DS-Lite checks its gate address
 * and manual setup checks the address and mask pair. Then default gateway and DNS checks run for
 * any state that has those fields. Every failing InputField is collected instead of stopping at
 * the first, so one error dialog can report all of them.
 */
package app.selderix

import app.selderix.SeldeRixViewModel.Companion.isValidIpv4Address
import app.selderix.SeldeRixViewModel.InputField
import app.selderix.SeldeRixViewModel.UiState
import app.selderix.SeldeRixViewModel.ViewEffect
import jp.belviren.ralbezo.Bufpkt2

internal suspend fun SeldeRixViewModel.onClickSaveConsumer() {
    val errors = mutableListOf<InputField>()

    when (uiState.value) {
        is UiState.DhcpServerUiState,
        is UiState.PppoeUiState,
        is UiState.IpUnnumberedUiState,
        is UiState.IPoEUiState,
        is UiState.InternetAtStartUiState,
        -> {
            // この方式固有の入力チェックはなし
        }

        is UiState.DsLiteUiState -> {
            // DS-Lite
            val dsLiteUiState = uiState.value as? UiState.DsLiteUiState
            // An empty gate address is allowed and skips validation.
            val gateAddress = dsLiteUiState?.gateAddress.orEmpty()
            if (gateAddress.isNotEmpty()) {
                val bufpkt2 = Bufpkt2()
                // bufpkt2.isDomain()は、正しいドメイン名であれば0を返す
                val isInvalidGateAddress = if (bufpkt2.isIpv6Addr(gateAddress) == 0) {
                    bufpkt2.isIpv6AddrNotMulticast(gateAddress) != 0 ||
                        bufpkt2.isIpv6NotReservedAddr(gateAddress) != 0
                } else {
                    bufpkt2.isDomain(gateAddress) != 0 ||
                        isValidIpv4Address(gateAddress, true)
                }
                if (isInvalidGateAddress) {
                    errors.add(InputField.GateAddress)
                }
            }
        }

        is UiState.ManualUiState -> {
            // 固定IPアドレス設定
            val manualUiState = uiState.value as? UiState.ManualUiState
            if (manualUiState != null) {
                val ipAddress = manualUiState.ipAddress
                val subnetMask = manualUiState.subnetMask
                if (!isValidIpv4Address(ipAddress, false)) {
                    errors.add(InputField.ManualIpAddress)
                } else {
                    // OR演算した結果が255.255.255.255、またはサブネットマスクと同じになった場合にエラーとする
                    val orResultString = ipAddress.split(".")
                        .zip(subnetMask.split("."))
                        .map { ((it.first.toInt() or it.second.toInt())) }
                        .joinToString(".")
                    if (orResultString == "255.255.255.255" ||
                        orResultString == subnetMask
                    ) {
                        // The error comes from the address and mask together, so both fields are
                        // flagged.
                        errors.add(InputField.ManualIpAddress)
                        errors.add(InputField.SubnetMask)
                    }
                }
            }
        }

        is UiState.UnknownUiState -> {
            // do nothing.
        }
    }

    // States that do not implement this interface yield an empty string, so the gateway check is
    // skipped for them.
    val hasDefaultGateway = uiState.value as? UiState.HasDefaultGateway
    val defaultGateway = hasDefaultGateway?.defaultGateway.orEmpty()
    // Blank fields are optional; only filled-in values must be valid IPv4 addresses.
    if (defaultGateway.isNotBlank() && !isValidIpv4Address(defaultGateway, false)) {
        // デフォルトルート入力エラー
        errors.add(InputField.DefaultGateWay)
    }

    val hasDnsServers = uiState.value as? UiState.HasDnsServers
    val dnsPrimary = hasDnsServers?.dnsPrimary.orEmpty()
    val dnsSecondary = hasDnsServers?.dnsSecondary.orEmpty()
    if (dnsPrimary.isNotBlank() && !isValidIpv4Address(dnsPrimary, false)) {
        // プライマリサーバアドレス入力エラー
        errors.add(InputField.DnsPrimary)
    }
    if (dnsSecondary.isNotBlank() && !isValidIpv4Address(dnsSecondary, false)) {
        // セカンダリサーバアドレス入力エラー
        errors.add(InputField.DnsSecondary)
    }

    // Any error at all blocks sending.
    if (errors.isNotEmpty()) {
        eventChannel.emit(ViewEffect.ShowErrorDialog(errors))
    } else {
        eventChannel.emit(ViewEffect.SendSettings)
    }
}
