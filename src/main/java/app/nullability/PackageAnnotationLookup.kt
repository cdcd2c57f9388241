/*
 * Picks a value of T for a package name from a fixed map. It keeps the entries keyed by the name
 * itself, or by packageName.e() when d() is false, and returns the one with the shortest
 * I5.e_2.a(key, name).b() text. lazyValue wraps this lookup through Y5.
 */
package app.nullability

class PackageAnnotationLookup<T : Any>(
    private val annotations: Map<I5.c_2, T>,
) : NullabilityCatalog<T> {
    private fun containsPackage(packageName: I5.c_2): T? {
        val matched = mutableMapOf<I5.c_2, T>()

        // Entries for the package itself or for its direct parent.
        for (entry in annotations) {
            if (packageName == entry.key || (!packageName.d() && packageName.e() == entry.key)) {
                matched[entry.key] = entry.value
            }
        }

        // No matches gives null. When lengths tie, minByOrNull keeps the first entry in iteration
        // order.
        return matched.takeIf(MutableMap<*, *>::isNotEmpty)
            ?.closestEntry(packageName)
            ?.value
    }

    private val lazyValue =
        Y5
            .c_2("Java nullability annotation states")
            .e { packageName: I5.c_2 ->
                containsPackage(packageName)
            }

    private fun Map<I5.c_2, T>.closestEntry(fqName: I5.c_2): Map.Entry<I5.c_2, T>? =
        entries.toList().minByOrNull {
            I5.e_2
                .a(it.key, fqName)
                .b()
                .length
        }
}
