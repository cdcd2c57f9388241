/*
 * Supplies CreationExtras for a lazily resolved owner: the owner's default extras when it has a
 * default factory, otherwise CreationExtras.Empty.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading value initializes the Lazy on the first call, so the owner is resolved only when
        // extras are needed.
        val owner = this@ViewModelExtrasProvider.owner.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
