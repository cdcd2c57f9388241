/*
 * Maps adapter positions to selection keys and back for an APInfo list, keyed by each entry's LAN
 * MAC address string; a key that matches nothing gives position -1.
 */
package app.restore.wizard

import androidx.recyclerview.selection.ItemKeyProvider
import jp.belviren.ralbezo.JNIInterface.APInfo

class ApInfoKeyLookup(val apInfos: List<APInfo>) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_MAPPED) {
    override fun getPosition(key: String): Int {
        key as String

        apInfos.forEachIndexed { index, info ->
            if (info.getLAN_macAddresstoString() == key) {
                return index
            }
        }

        return -1
    }

    override fun getKey(position: Int): String? = apInfos[position].getLAN_macAddresstoString()
}
