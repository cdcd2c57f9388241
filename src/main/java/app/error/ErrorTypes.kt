/*
 * Holds shared error-class singletons and the factories that build error types and error class
 * types, each factory copying its vararg array before passing it on. createErrorClass chains
 * createErrorType into createErrorClassType, which also wraps the supertype's string form in a
 * simple error. isError recognizes error classifiers.
 */
package app.error

import I5.Name
import j5.ClassifierDescriptor
import j5.TypeParameterDescriptor
import netutil.ClassDescriptor

object ErrorTypes {

    @JvmField
    val placeholder =
        ErrorTypeConstructor

    @JvmField
    val unknownClassError =
        ErrorClass(Name.special(String.format("<Error class: %s>", "unknown class")))

    /**
     * Initializers run in declaration order, so these two are built through createErrorClass only
     * after placeholder and unknownClassError exist.
     */
    @JvmField
    val cyclicSupertypesError =
        createErrorClass(ErrorKind.CYCLIC_SUPERTYPES)

    @JvmField
    val errorPropertyTypeError =
        createErrorClass(ErrorKind.ERROR_PROPERTY_TYPE)

    @JvmField
    val errorClassIds =
        setOf(ErrorClassIdSource())


    @JvmStatic
    fun createError(
        kind: Int,
        formatted: Boolean,
        vararg formatParams: String
    ): SimpleErrorType {
        // The flag only chooses between FormattedErrorType and SimpleErrorType; both receive the
        // copied params and the kind.
        return if (formatted)
            FormattedErrorType(formatParams.copyOf(), kind)
        else
            SimpleErrorType(formatParams.copyOf(), kind)
    }


    @JvmStatic
    fun createSimpleError(debugInfo: Array<String>, kind: Int): SimpleErrorType {
        return createError(kind, false, *debugInfo.copyOf())
    }

    @JvmStatic
    fun createErrorClass(kind: ErrorKind, vararg useSiteArguments: String): ErrorClassType {
        val formatParams = useSiteArguments.copyOf()

        return createErrorClassType(kind, emptyList(),
            createErrorType(kind, *formatParams.copyOf()), *formatParams.copyOf())
    }

    @JvmStatic
    fun createErrorType(kind: ErrorKind, vararg formatParams: String) =
        ErrorType(kind, *formatParams.copyOf())

    @JvmStatic
    fun createErrorClassType(
        kind: ErrorKind,
        memberScope: List<TypeParameterDescriptor>,
        supertype: ClassDescriptor,
        vararg formatParams: String
    ): ErrorClassType {
        // The simple error's only debug entry is supertype.toString(), which for an ErrorType is
        // its "[Error type: ...]" message.
        return ErrorClassType(supertype, createSimpleError(arrayOf(supertype.toString()), 7),
            kind, memberScope, false, *formatParams.copyOf())
    }

    @JvmStatic
    fun isError(descriptor: ClassifierDescriptor?): Boolean {
        // Null is never an error. Otherwise a classifier counts as one when it is an ErrorClass,
        // is contained in one, or is the placeholder instance itself.
        return descriptor != null && (descriptor is ErrorClass || descriptor.containingDeclaration is ErrorClass || descriptor === placeholder)
    }

}
