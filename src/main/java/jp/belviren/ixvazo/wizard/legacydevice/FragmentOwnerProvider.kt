/*
 * A function object that hands back the given LD020Fragment as a ViewModelStoreOwner on every
 * call.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentOwnerProvider(
    private val fragment: LD020Fragment
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment
    }
}
