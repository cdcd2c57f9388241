/*
 * Sets the state's bridge value to ENABLE or DISABLE from the switch's Boolean; update applies the
 * copy atomically, so overlapping launches do not lose each other's writes.
 */
package app.selderix

import app.selderix.Ipv6SettingsViewModel.OnChangeAllowIpv6Bridge
import jp.belviren.ralbezo.JNIInterface.WanIpv6.WanIpv6AllowIpv6bridge
import kotlinx.coroutines.flow.update

internal suspend fun Ipv6SettingsViewModel.onChangeAllowIpv6BridgeConsumer(
    event: OnChangeAllowIpv6Bridge,
) {
    stateFlow.update {
        it.copy(
            allowIpv6bridge = if (event.allowIpv6Bridge) {
                WanIpv6AllowIpv6bridge.ENABLE
            } else {
                WanIpv6AllowIpv6bridge.DISABLE
            },
        )
    }
}
