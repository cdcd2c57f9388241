/*
 * Handles the upload result for LD040. A Reversed result shows its ErrorCode. A Copy result stores
 * the GenericSetting passed as extra and the fragment's datasetKey, then navigates to RW060.
 * Selectors other than 0 return null.
 */
package app.legacydevice

import androidx.navigation.fragment.NavHostFragment

import app.core.ErrorCode
import app.core.Pair

import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.legacydevice.LD040Fragment
import jp.belviren.decodesettinglib.generic.GenericSetting

import kotlin.jvm.internal.Lambda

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
                    // uploadSetting's LiveData gets no value until the upload ends, so Empty is
                    // treated as a programming error and throws.
                    if (info is Pair.Empty) {
                        throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                    }
                    if (info is Pair.Copy) {
                        // Both values are set before navigate, so they already hold when RW060 is
                        // reached.
                        f.viewModel.settingData.value = extra as GenericSetting
                        f.linkViewModel.dataSetIdLiveData.value = f.datasetKey
                        NavHostFragment.findNavController(f).navigate(R.id.RW060, null)
                    }
                }
                return Unit
            }
            // Selectors 1 and 2 were navigation and handler internals of libraries merged into
            // this class; the app never uses them.
            else -> return null
        }
    }
}
