/*
 * Node in a settings tree holding per-side show and inset flags, plus an optional parent that the
 * inheritRight and inheritBottom references default to.
 */
package app.settings

class SideSettings(
    val showTop: Boolean = true,
    val showBottom: Boolean = true,
    val hasLeftInset: Boolean = false,
    val hasRightInset: Boolean = false,
    val hasBottomInset: Boolean = false,
    val parent: SideSettings? = null,
    val inheritLeft: Boolean = true,
    val inheritRight: SideSettings? = parent,
    val inheritBottom: SideSettings? = parent,
    val inheritAll: Boolean = false
) {
    companion object {
        /**
         * defaults has every flag false, and its parent, inheritRight and inheritBottom all point
         * to one fresh node built from the constructor defaults. That node shows top and bottom,
         * has no insets and has no parent.
         */
        val defaults : SideSettings = SideSettings().let {
            SideSettings(
                showTop = false,
                showBottom = false,
                hasLeftInset = false,
                hasRightInset = false,
                hasBottomInset = false,
                parent = it,
                inheritLeft = true,
                inheritRight = it,
                inheritBottom = it,
                inheritAll = false
            )
        };
    }
}
