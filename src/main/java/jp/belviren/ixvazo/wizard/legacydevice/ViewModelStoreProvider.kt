/*
 * A function object returning the ViewModelStore of the lazily resolved owner, which is first
 * resolved on the first invoke.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
