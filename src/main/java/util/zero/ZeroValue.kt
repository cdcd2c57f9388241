package util.zero

/**
 * Zero duration; always prints as "0s".
 */
class ZeroValue : Comparable<ZeroValue> {

    override fun compareTo(other: ZeroValue): Int = 0

    /**
     * All instances are equal, which matches compareTo always returning 0 and the constant hash
     * code.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ZeroValue) return false
        return true
    }

    override fun hashCode(): Int = 0L.hashCode()

    override fun toString(): String = "0s"

    companion object {
        const val ZERO: Int = 0x00

        init {
            // Loads ZeroDefaults together with this class.
            ZeroDefaults.value
        }
    }
}
