package app.restore.wizard

import app.transition.KeyProvider
import jp.belviren.ralbezo.JNIInterface.APInfo

class ApInfoKeyLookup(val apInfos: List<APInfo>) : KeyProvider(18) {
    /**
     * Scans linearly and returns the first match, or -1. A null or non-String key throws.
     */
    override fun indexOfKey(key: Any?): Int {
        key as String

        apInfos.forEachIndexed { index, info ->
            if (info.getLAN_macAddresstoString() == key) {
                return index
            }
        }

        return -1
    }

    /**
     * Throws for a position outside apInfos.
     */
    override fun getKeyAt(position: Int): String? = apInfos[position].getLAN_macAddresstoString()
}
