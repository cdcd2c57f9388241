/*
 * Base continuation interceptor. Subclasses supply dispatch, and interceptContinuation wraps each
 * continuation in r6.i with this dispatcher. It is registered under ContinuationInterceptor with a
 * polymorphic key, so a lookup by either ContinuationInterceptor or Dispatcher.Key finds it. On
 * release, the wrapper's p field is read back, and q is called on it only if it holds an h_2.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey
import app.coroutines.B_2
import app.coroutines.h_2
import app.coroutines.w0_2

@OptIn(ExperimentalStdlibApi::class)
public abstract class Dispatcher: AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
	public abstract fun dispatch(context: CoroutineContext, block: Runnable)

	public open fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = dispatch(context, block)

	/**
	 * Every dispatcher reports that it needs dispatch except a w0_2, which answers false for any
	 * context.
	 */
	public open fun needsDispatch(context: CoroutineContext): Boolean = this !is w0_2

	public final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
		r6.i(this, continuation)

	public final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
		// If the field ends up null or holds anything other than an h_2, release returns without
		// doing anything.
		val reusable: h_2<*> = (continuation as r6.i<*>).let {
			// Wait while the reusable continuation is still claimed, then read it again
			while (r6.i.p.get(it) === r6.d_2.c) {}
			r6.i.p.get(it) as? h_2<*>
		} ?: return

		reusable.q()
	}

	/**
	 * get and minusKey go through the polymorphic helpers, so Dispatcher.Key resolves to this
	 * element and removing by that key drops it.
	 */
	public final override fun <E: CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
		getPolymorphicElement(key)

	public final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
		minusPolymorphicKey(key)

	public override fun toString(): String = "${javaClass.simpleName}@${B_2.c(this)}"

	/**
	 * The cast lambda yields null for an interceptor that is not a Dispatcher, so a lookup by Key
	 * skips such interceptors.
	 */
	public companion object Key: AbstractCoroutineContextKey<ContinuationInterceptor, Dispatcher>(
		ContinuationInterceptor,
		{ it as? Dispatcher }
	)
}
