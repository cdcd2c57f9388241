/*
 * Turns a map entry into a key=value string. Arrays of any type are printed element by element;
 * every other value uses its own toString.
 */
package app.format

/**
 * [Map.Entry] to [String] transformation function.
 */
object MapEntryFormatter : (Map.Entry<String, Any>) -> String {

    override operator fun invoke(entry: Map.Entry<String, Any>): String {
        val obj = entry.value
        // Arrays go through contentToString, so an IntArray holding 1 and 2 under key "k" gives
        // "k=[1, 2]". Plain toString on an array would print only its type and identity hash.
        // Array<*> is expanded one level only.
        val value = when (obj) {
            is BooleanArray -> obj.contentToString()
            is CharArray -> obj.contentToString()
            is ByteArray -> obj.contentToString()
            is ShortArray -> obj.contentToString()
            is IntArray -> obj.contentToString()
            is FloatArray -> obj.contentToString()
            is LongArray -> obj.contentToString()
            is DoubleArray -> obj.contentToString()
            is Array<*> -> obj.contentToString()
            else -> obj.toString()
        }
        return "${entry.key}=$value"
    }
}
