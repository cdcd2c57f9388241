package app.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Context scope for coroutines.
 */
public interface CoroutineScope {
	/**
	 * The only member; each implementation decides which elements it carries.
	 */
	public val coroutineContext: CoroutineContext
}
