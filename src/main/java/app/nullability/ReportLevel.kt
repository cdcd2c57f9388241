/*
 * Three report levels, each holding a lowercase text description.
 */
package app.nullability

enum class ReportLevel(val description: String) {
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict")
}
