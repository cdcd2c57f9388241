package app.nullability

/**
 * Values of type [T] kept per package name.
 */
interface NullabilityCatalog<T : Any> {
    companion object {
        /**
         * Its map is empty, so every package lookup yields null.
         */
        val DEFAULT_RESOLVER: PackageAnnotationLookup<Nothing> =
            PackageAnnotationLookup(emptyMap())
    }
}
