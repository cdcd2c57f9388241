/*
 * Reacts by kind to the result of a background step; only kind 1 acts, and other kinds or result
 * types are ignored. A Reversed result passes its second value to the fragment as the error to
 * show.
 */
package observers

import app.core.NameProvider
import app.core.Pair
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment

/**
 * Observers of the legacy-device wizard's background steps. Kind 1: the decrypted setting file
 * of LD020 ([path]) is ready, or its error is shown.
 */
class ObserverCallbacks(
    private val kind: Int,
    private val fragment: LD020Fragment,
    private val path: String,
) : (Any) -> Unit {
    override fun invoke(result: Any) {
        when (kind) {
            1 -> when (result) {
                is Pair.Copy<*, *> -> {
                    // The path is stored first, so it is already on the fragment when
                    // onSettingFileReady runs.
                    fragment.settingFilePath = path
                    fragment.onSettingFileReady()
                }
                is Pair.Reversed<*, *> -> fragment.showError(result.second as NameProvider)
                else -> {}
            }
            else -> {}
        }
    }
}
