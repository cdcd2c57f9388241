package galtanix.tasks

object NapConstants {
    /**
     * Exposed to Java as a static field. Its value is 0.
     */
    @JvmField
    internal val DEFAULT_FLAG = 0

    /**
     * Runs once, on first access to this object.
     */
    init {
        // Resolves the context class name once when the object is loaded.
        JobContext::class.simpleName
    }
}
