/*
 * Only Error sets error; Success always carries data, and Loading carries data only when given
 * some.
 */
package resource

/**
 * Outcome of one router query: the data read, or the error that stopped it.
 */
sealed class Resource<T>(val data: T?, val error: Any?) {

    class Success<T>(data: T) : Resource<T>(data, null)

    class Error<T>(data: T?, error: Any?) : Resource<T>(data, error)

    class Loading<T>(data: T? = null) : Resource<T>(data, null)
}
