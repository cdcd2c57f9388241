package scope.contributors

import names.ClassId
import netutil.KotlinType

/**
 * Interface for type transformation.
 */
interface TypeTransformer {
    /**
     * classId may be null. The returned type is used in place of computedType.
     */
    fun transform(classId: ClassId?, computedType: KotlinType): KotlinType

    /**
     * Default implementation that returns the computed type unchanged.
     */
    object IdentityTransformer : TypeTransformer {
        override fun transform(classId: ClassId?, computedType: KotlinType): KotlinType = computedType
    }
}
