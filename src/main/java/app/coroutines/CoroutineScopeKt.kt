/*
 * createScope wraps a context in r6.f_2, adding m6.f0_2 only when nothing is found under
 * m6.c0_2.b_2.i. CoroutineScope runs block through p5.h_2.n on an r6.u_2 built from the caller's
 * continuation.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public fun createScope(context: CoroutineContext): r6.f_2 =
	r6.f_2(if (context[m6.c0_2.b_2.i] == null) context + m6.f0_2() else context)

public suspend fun <R> CoroutineScope(block: suspend CoroutineScope.() -> R): R =
	suspendCoroutineUninterceptedOrReturn { uCont ->
		val coroutine = r6.u_2(uCont, uCont.context)
		p5.h_2.n(coroutine, coroutine, block)
	}
