/*
 * Maps each authentication and encryption type pair the router reports to one display mode, and
 * checks a typed key against the length and character rules of that mode. EncryptionMode.of holds
 * the only table of pairs. fromWlinfo converts the wireless-setting types to the guest-port types
 * through their integer values and then calls of, so both sources share that table. A form first
 * picks the mode from the router's types and then asks isValidKey whether the entered key fits it.
 */
package app.wireless

import androidx.annotation.StringRes
import jp.belviren.ralbezo.JNIInterface.GuestportInfo.GuestportInfoSsidAuthType
import jp.belviren.ralbezo.JNIInterface.GuestportInfo.GuestportInfoSsidEncType
import jp.belviren.ralbezo.JNIInterface.Wlinfo.WlinfoSsidAuthType
import jp.belviren.ralbezo.JNIInterface.Wlinfo.WlinfoSsidEncType
import jp.belviren.stationradar.R

/**
 * Wi-Fi security of an SSID as the settings forms show it: one mode for each pair of
 * authentication and encryption types the router uses (see GuestportSettingsViewModel.toGuestportInfo).
 */
object WifiSecurity {

    /**
     * Each mode carries the string resource of its label on the settings form.
     */
    enum class EncryptionMode(@StringRes val titleResId: Int) {
        /** A pair of types no mode stands for; it cannot be saved. */
        INVALID(R.string.encryption_mode_invalid),
        OPEN(R.string.encryption_mode_open),
        WEP(R.string.encryption_mode_wep),
        WPA_TKIP(R.string.encryption_mode_wpa_tkip),
        WPA_MIX(R.string.encryption_mode_wpa_mix),
        WPA2(R.string.encryption_mode_wpa2),
        WPA2_3_MIX(R.string.encryption_mode_wpa2_wpa3),
        WPA_3(R.string.encryption_mode_wpa3);

        /**
         * Whether [key] can be the key of this mode: WEP takes 5 or 13 ASCII characters or 10 or 26
         * hex digits; the WPA modes take a passphrase of 8 to 63 ASCII characters or 64 hex digits
         * (WPA3 alone: a passphrase only). OPEN takes no key, INVALID none at all.
         */
        fun isValidKey(key: String): Boolean = when (this) {
            // Rejects every key, the empty one too.
            INVALID -> false
            // The key is not checked at all, so any text, empty or not, is accepted.
            OPEN -> true
            // The length alone chooses the form: 5 or 13 means text and 10 or 26 means hex. For
            // example "12345" passes as text, "12345abcde" as hex, and any 11-character key fails.
            WEP -> when (key.length) {
                // 0x20..0x7e is printable ASCII from space to tilde, so a tab, a newline or a
                // non-ASCII letter fails the key.
                5, 13 -> key.all { it.code in 0x20..0x7e }
                10, 26 -> key.all { it.isHexDigit() }
                else -> false
            }
            // No 64-digit hex branch here: a 64-character hex key fails for WPA_3 though every
            // other WPA mode takes it.
            WPA_3 -> key.length in 8..63 && key.all { it.code in 0x20..0x7e }
            else -> when (key.length) {
                in 8..63 -> key.all { it.code in 0x20..0x7e }
                // At 64 characters only hex is taken; 64 printable characters with one non-hex
                // among them fail.
                64 -> key.all { it.isHexDigit() }
                else -> false
            }
        }

        companion object {
            /**
             * The mode of a guest port's types; a pair no mode stands for (or a missing type) is
             * INVALID.
             */
            @JvmStatic
            fun of(authType: GuestportInfoSsidAuthType?, encType: GuestportInfoSsidEncType?): EncryptionMode =
                when (authType) {
                    // With no authentication, only the unencrypted and WEP pairs are modes; NoAuth
                    // with AES, for example, gives INVALID.
                    GuestportInfoSsidAuthType.NoAuth -> when (encType) {
                        GuestportInfoSsidEncType.NoEncryption -> OPEN
                        GuestportInfoSsidEncType.WEP -> WEP
                        else -> INVALID
                    }
                    // Each WPA authentication type admits exactly one encryption type; any other,
                    // null included, gives INVALID.
                    GuestportInfoSsidAuthType.WPAPersonal ->
                        if (encType == GuestportInfoSsidEncType.TKIP) WPA_TKIP else INVALID
                    GuestportInfoSsidAuthType.WPAWPA2Personal ->
                        if (encType == GuestportInfoSsidEncType.TKIP_AES) WPA_MIX else INVALID
                    GuestportInfoSsidAuthType.WPA2Personal ->
                        if (encType == GuestportInfoSsidEncType.AES) WPA2 else INVALID
                    GuestportInfoSsidAuthType.WPA2WPA3Personal ->
                        if (encType == GuestportInfoSsidEncType.AES) WPA2_3_MIX else INVALID
                    GuestportInfoSsidAuthType.WPA3Personal ->
                        if (encType == GuestportInfoSsidEncType.AES) WPA_3 else INVALID
                    // A missing authentication type gives INVALID whatever the encryption type is.
                    null -> INVALID
                }

            /**
             * The mode of a wireless setting's types, with the same pairs as [of].
             */
            @JvmStatic
            fun fromWlinfo(authType: WlinfoSsidAuthType?, encType: WlinfoSsidEncType?): EncryptionMode =
                of(
                    authType?.let { GuestportInfoSsidAuthType.valueOf(it.toInteger()) },
                    encType?.let { GuestportInfoSsidEncType.valueOf(it.toInteger()) },
                )

            /**
             * Only ASCII 0-9 and a-f in either case count, so full-width and other Unicode digits
             * are rejected.
             */
            private fun Char.isHexDigit(): Boolean = this in '0'..'9' || this in 'a'..'f' || this in 'A'..'F'
        }
    }
}
