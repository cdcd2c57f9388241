/*
 * Gives TypeProjection subclasses shared value semantics: equality, hashing and text come only
 * from projection kind, star flag and type, so a subclass equals any TypeProjection with the same
 * three values.
 */
package netutil;

import app.transition.CallbackAdapter;
import hash.Hashing;

/**
 * A view on ProjectionKind and Type.
 */
public abstract class TypeProjectionBase implements TypeProjection {
    public TypeProjectionBase() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TypeProjection)) return false;

        TypeProjection projection = (TypeProjection)other;

        return this.isStarProjection() == projection.isStarProjection() &&
                this.getProjectionKind() == projection.getProjectionKind() &&
                this.getType().equals(projection.getType());
    }

    public final int hashCode() {
        int result = Hashing.hashOf(this.getProjectionKind());
        // Special types all hash to the same constant, and star projections use 17 instead of
        // their type's hash; if Hashing.hashOf gives 2, a star projection hashes to 2*31+17 = 79.
        if (TypeChecks.isSpecialType(this.getType())) {
            result = result * 31 + 19;
        } else {
            result = result * 31 + (this.isStarProjection() ? 17 : this.getType().hashCode());
        }
        return result;
    }

    public final String toString() {
        if (this.isStarProjection()) {
            return "*";
        } else {
            // Kind 1 prints the type alone; any other kind is prefixed with its variance text and
            // a space.
            return this.getProjectionKind() == 1 ? this.getType().toString() :
            CallbackAdapter.varianceToString(this.getProjectionKind()) + " " + this.getType();
        }
    }
}
