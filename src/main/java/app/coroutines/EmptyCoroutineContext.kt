/*
 * Singleton element that is its own key, found by looking up itself.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

public object EmptyCoroutineContext: CoroutineContext.Element, CoroutineContext.Key<EmptyCoroutineContext> {
	override val key: CoroutineContext.Key<*>
		get() = this
}
