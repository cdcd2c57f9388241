package scope.contributors

import descriptors.ClassDescriptor
import metadata.ClassData

/**
 * Interface for filtering classes based on visibility.
 */
interface VisibilityFilter {
    fun isVisible(classDescriptor: ClassDescriptor, classData: ClassData?): Boolean

    /**
     * Default implementation that allows all classes.
     */
    object AllowAllFilter : VisibilityFilter {
        /**
         * Ignores classData, so null is accepted.
         */
        override fun isVisible(classDescriptor: ClassDescriptor, classData: ClassData?): Boolean = true
    }

    /**
     * Filter that excludes platform-dependent classes.
     */
    object PlatformFilter : VisibilityFilter {
        override fun isVisible(classDescriptor: ClassDescriptor, classData: ClassData?): Boolean {
            // Needs non-null classData, since a null here throws. Classes carrying the
            // platform-dependent annotation are hidden.
            return !classData!!.annotations.hasAnnotation(PlatformDependentNames.platformDependentClassId)
        }
    }
}
