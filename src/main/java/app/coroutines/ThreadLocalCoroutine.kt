/*
 * An r6.u_2 that stores, per thread, a context and a value from r6.y_2, so that s can restore them
 * before resuming. saveThreadLocal sets the flag and stores the pair. s passes any stored pair to
 * r6.y_2.a and clears it, then resumes l between its own r6.y_2.c and r6.y_2.a calls.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public class ThreadLocalCoroutine<T>(continuation: Continuation<T>, context: CoroutineContext):
	r6.u_2<T>(continuation, if (context[EmptyCoroutineContext] == null) context + EmptyCoroutineContext else context) {
	val contextHolder: ThreadLocal<Pair<CoroutineContext, Any?>> = ThreadLocal()

	@Volatile
	private var threadLocalIsSet: Boolean = false

	init {
		// Without a Dispatcher the thread context is updated and restored here and its value is kept
		if (continuation.context[ContinuationInterceptor] !is Dispatcher) {
			val values = r6.y_2.c(context, null)
			r6.y_2.a(context, values)
			saveThreadLocal(context, values)
		}
	}

	fun saveThreadLocal(context: CoroutineContext, value: Any?) {
		this.threadLocalIsSet = true
		contextHolder.set(context to value)
	}

	fun restoreThreadLocal(): Boolean {
		// Returns false, which skips the caller's restore, only when a pair was saved and this
		// thread's entry is already empty; otherwise it returns true.
		val result = threadLocalIsSet && contextHolder.get() == null
		contextHolder.remove()
		return !result
	}

	override fun s(state: Any?) {
		if (threadLocalIsSet) contextHolder.get()?.let { (context, value) -> r6.y_2.a(context, value) }
			.also { contextHolder.remove() }

		val result: Result<T> = app.coroutines.B_2.e(state)
		val continuation = l
		val context = continuation.context
		var threadLocalScope: ThreadLocalCoroutine<*>? = null
		val oldValue = r6.y_2.c(context, null)
		// When r6.y_2.c returns r6.y_2.a_5 no scope is looked up, so the finally block always
		// restores.
		if (oldValue !== r6.y_2.a_5) threadLocalScope = m6.s_2.b(continuation, context, oldValue)

		try { continuation.resumeWith(result) }
		finally {
			if (threadLocalScope?.restoreThreadLocal() != false) r6.y_2.a(context, oldValue)
		}
	}
}
