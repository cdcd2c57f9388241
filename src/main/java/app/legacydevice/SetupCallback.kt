package app.legacydevice

import androidx.navigation.fragment.NavHostFragment

import core.ErrorCode
import app.core.Pair

import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.legacydevice.LD040Fragment
import jp.belviren.decodesettinglib.generic.GenericSetting

import kotlin.jvm.internal.Lambda

/**
 * The selector picks the branch. target and extra must have the types that branch casts them to.
 */
class SetupCallback(
    val selector: Int,
    val target: Any?,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (selector) {
            0 -> {
                val info = arg as Pair<*, *>
                val f = target as LD040Fragment
                if (info is Pair.Reversed) {
                    f.showError(info.second!! as ErrorCode)
                } else {
                    // Empty is treated as unreachable here, and reaching it throws.
                    if (info is Pair.Empty) {
                        throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                    }
                    if (info is Pair.Copy) {
                        val viewModelLazy = f.viewModelLazy
                        // Both values are stored before navigate, so they are already in place
                        // when RW060 is reached.
                        viewModelLazy.value.settingData.value = extra as GenericSetting
                        viewModelLazy.value.dataSetIdLiveData.value = f.datasetKey
                        NavHostFragment.findNavController(f).navigate(R.id.RW060, null)
                    }
                }
                return Unit
            }
            1 -> {
                val backStackEntry = arg as i0.h_2
                // An entry whose b is null yields null.
                val destination = backStackEntry.b ?: return null
                val arguments = backStackEntry.b()
                val navigator = target as i0.I_2
                val matched = navigator.c(destination, arguments, extra as i0.C_2) ?: return null
                // When c resolves to the same destination, the original entry is returned
                // unchanged. Otherwise a new entry is built for matched, with matched.b applied to
                // the entry's arguments.
                if (matched == destination) {
                    return backStackEntry
                }
                return navigator.b().a(matched, matched.b(backStackEntry.b()))
            }
            else -> {
                (target as n6.d_2).k.removeCallbacks(extra as L0.a_2)
                return Unit
            }
        }
    }
}
