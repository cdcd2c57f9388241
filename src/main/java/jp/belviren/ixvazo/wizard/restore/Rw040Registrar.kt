package jp.belviren.ixvazo.wizard.restore

/**
 * Holds the starting page index; loading this object also touches RW040Fragment's class.
 */
object Rw040Registrar {
    const val INITIAL_PAGE = 0

    init {
        // Resolves the fragment's class name when this object is first loaded.
        RW040Fragment::class.simpleName
    }
}
