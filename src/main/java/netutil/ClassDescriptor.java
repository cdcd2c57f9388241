package netutil;

import java.util.Collection;
import java.util.List;

import containers.Container;
import descriptors.TypeParameter;
import descriptors.Visibility;
import markers.ClassMarker;

/**
 * Interface type for a class or interface, including its type
 * parameters, supertypes, and so on.
 */

public interface ClassDescriptor extends ClassMarker {
    Container getContainer();
    /**
     * Supertypes are returned as FunctionDescriptor values, not as ClassDescriptor values.
     */
    Collection<FunctionDescriptor> getSupertypes();
    List<TypeParameter> getTypeParameters();
    Visibility getVisibility();
    boolean isAbstract();
}
