/*
 * Describes a type argument as a projection kind plus a type, possibly a star projection.
 */
package netutil;

import attributes.Attributes;
import markers.ProjectionMarker;

public interface TypeProjection extends ProjectionMarker {
    int getProjectionKind();
    FunctionDescriptor getType();
    boolean isStarProjection();
    TypeProjection withAttributes(Attributes newAttributes);
}
