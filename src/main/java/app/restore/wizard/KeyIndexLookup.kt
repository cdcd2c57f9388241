/*
 * Maps between adapter positions and string selection keys for three kinds of backing data, chosen
 * by mode: an Array of LightDataSet keyed by id, an Array of Pair keyed by its second value, or a
 * List of APInfo keyed by LAN MAC address. The array constructor takes the mode from the caller,
 * while the list constructor fixes APINFO_MODE. Lookups by key are linear scans that return -1
 * when nothing matches.
 */
package app.restore.wizard

import androidx.recyclerview.selection.ItemKeyProvider
import jp.belviren.ixvazo.webapi.models.LightDataSet
import jp.belviren.ralbezo.JNIInterface.APInfo

class KeyIndexLookup : ItemKeyProvider<String> {
    val mode: Int
    val data: Any

    /**
     * The caller must pass an array whose element type fits the mode; a mismatch surfaces only
     * when the unchecked casts in getPosition or getKey fail.
     */
    constructor(data: Array<*>, mode: Int) : super(ItemKeyProvider.SCOPE_MAPPED) {
        this.mode = mode
        this.data = data
    }

    constructor(data: List<APInfo>) : super(ItemKeyProvider.SCOPE_MAPPED) {
        this.mode = APINFO_MODE
        this.data = data
    }

    companion object {
        const val PAIR_MODE = 0
        const val DATASET_MODE = 1
        const val APINFO_MODE = 2
    }

    @Suppress("UNCHECKED_CAST")
    override fun getPosition(key: String): Int {
        when (mode) {
            DATASET_MODE -> {
                val key1 = key as String
                val data1 = data as Array<LightDataSet>

                data1.forEachIndexed { i, it ->
                    if (it.id == key1) return i
                }

                return -1
            }

            PAIR_MODE -> {
                val key1 = (key as String).replace(":", "").lowercase()
                val data1 = data as Array<Pair<String, String>>

                // Stored addresses and the key lose their colons and are lowercased before
                // comparing. For example, "AA:BB:CC:00:11:22" matches the key "aabbcc001122".
                data1.forEachIndexed { i, it ->
                    val current =
                        it.second.replace(":", "").lowercase()
                    if (current == key1) return i
                }

                return -1
            }

            else -> {
                // Any mode other than DATASET_MODE and PAIR_MODE, including an unknown value,
                // treats the data as an APInfo list.
                val key1 = key as String
                val data1 = data as List<APInfo>

                data1.forEachIndexed { i, it ->
                    if ((it).getLAN_macAddresstoString() == key1) return i
                }

                return -1
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getKey(position: Int): String? =
        when (mode) {
            DATASET_MODE -> (data as Array<LightDataSet>)[position].id
            // Only PAIR_MODE returns null for an out-of-range position. The other modes throw. The
            // value is returned as stored, without the normalisation getPosition applies.
            PAIR_MODE -> (data as Array<Pair<String, String>>).let {
                if (position >= it.size) null else it[position].second
            }
            else -> (data as List<APInfo>)[position].getLAN_macAddresstoString()
        }
}
