package app.coroutines

import kotlin.coroutines.CoroutineContext

public fun CoroutineContext.handleCoroutineException(exception: Throwable) {
	try { get(CoroutineExceptionHandler)?.let { it.handleException(this, exception); return } }
	catch (it: Throwable) {
		var exception = exception
		// A failing handler is wrapped, with the original exception suppressed, unless both are the
		// same.
		if (exception !== it) RuntimeException(
			"Exception while trying to handle coroutine exception",
			it
		).also { it.addSuppressed(exception); exception = it }

		r6.d_2.c(this, exception)
		return
	}

	r6.d_2.c(this, exception)
}
