/*
 * Declares four per-class queries that a scope can put to a contributor: constructors, nested
 * class names, companion entries and functions by name. EmptyContributor answers every query with
 * an empty list, so it can be used wherever no members are contributed.
 */
package scope.contributors

import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.PropertyDescriptor
import names.Name
import netutil.FunctionDescriptor

/**
 * Interface for contributing members to a class scope.
 */
interface ClassScopeContributor {
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<FunctionDescriptor>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    fun getCompanionNames(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor>

    /**
     * Unlike the other queries, this one takes a name as well as the class.
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<PropertyDescriptor>

    object EmptyContributor : ClassScopeContributor {
        override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<FunctionDescriptor>()
        override fun getNestedClassNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
        override fun getCompanionNames(classDescriptor: ClassDescriptor) = emptyList<ConstructorDescriptor>()
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<PropertyDescriptor>()
    }
}
