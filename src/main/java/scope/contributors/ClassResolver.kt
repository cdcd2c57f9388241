/*
 * Declares class lookups by package, by class id, or by package plus name; resolveClass may return
 * null.
 */
package scope.contributors

import descriptors.ClassDescriptor
import names.ClassId
import names.FqName
import names.Name

/**
 * Interface for resolving classes.
 */
interface ClassResolver {
    fun getClassesInPackage(fqName: FqName): Collection<ClassDescriptor>
    fun resolveClass(classId: ClassId): ClassDescriptor?
    fun hasClass(fqName: FqName, name: Name): Boolean
}
