package app.format

import Z5.u_2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * Calls a reflected [Member] with an array of arguments.
 */
interface Callable<M : Member> {
    val member: M

    val returnType: Type
    val parameterTypes: List<Type>

    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun call(args: Array<Any?>): Any?

    /**
     * Checks that the number of [args] matches the parameter count of this callable.
     *
     * @param args The list of arguments to be passed to the callable.
     * @throws [IllegalArgumentException] if the number of arguments does not
     * exactly match the parameter count of the callable.
     */
    fun checkArguments(args: Array<Any?>) {
        val requiredSize = u_2.r(this)
        val argsSize = args.size

        // Sizes must match exactly; an empty args array passes only when u_2.r returns zero.
        if (requiredSize != argsSize) {
            throw IllegalArgumentException(
                "Callable expects $requiredSize arguments, but $argsSize were provided."
            )
        }
    }
}
