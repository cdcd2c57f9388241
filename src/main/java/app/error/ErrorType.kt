/*
 * Presents an error as a class descriptor with fixed answers: no container, no supertypes, no type
 * parameters, and not abstract. Its message is built once, e.g. the pattern "%s" with "Foo" gives
 * "[Error type: Foo]".
 */
package app.error

import g5.DeclarationDescriptor
import g5.NoContainer
import j5.TypeParameterDescriptor
import j5.Visibility
import netutil.ClassDescriptor
import netutil.FunctionDescriptor

class ErrorType(
    val kind: ErrorKind,
    vararg val formatParams: String
) : ClassDescriptor {

    override val container: DeclarationDescriptor
        get() = NoContainer

    override val supertypes: Collection<FunctionDescriptor>
        get() = emptyList()

    override val isAbstract: Boolean
        get() = false

    override val typeParameters: List<TypeParameterDescriptor>
        get() = emptyList()

    override val visibility: Visibility
        get() = ErrorTypes.unknownClassError

    /**
     * If formatParams has fewer entries than kind.pattern has placeholders, String.format throws
     * here, during construction.
     */
    val message = String.format("[Error type: %s]", String.format(kind.pattern, *formatParams))

    override fun toString() = message

}
