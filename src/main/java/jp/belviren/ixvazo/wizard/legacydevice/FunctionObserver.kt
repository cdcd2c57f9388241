/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function. A
 * second wrapper around the same lambda is therefore equal to the first and matches it.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Compares only with other FunctionAdapter observers, by their function delegates.
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false

        return function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
