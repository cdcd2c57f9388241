/*
 * Context element, looked up by its companion key, that is handed exceptions along with their
 * context.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

public interface CoroutineExceptionHandler: CoroutineContext.Element {
	public companion object Key: CoroutineContext.Key<CoroutineExceptionHandler>

	public fun handleException(context: CoroutineContext, exception: Throwable)
}
