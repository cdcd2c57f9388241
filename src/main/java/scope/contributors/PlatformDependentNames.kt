package scope.contributors

import names.FqName

/**
 * Helper for platform-dependent class filtering.
 */
object PlatformDependentNames {
    /**
     * Annotation class to exclude platform-dependent classes.
     */
    val platformDependentClassId: FqName =
        FqName("kotlin.internal.PlatformDependent")
}
