/*
 * A function object that returns whatever the wrapped FragmentOwnerProvider returns, which is its
 * LD020Fragment.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProvider(
    private val ownerProvider: FragmentOwnerProvider
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider()
    }
}
