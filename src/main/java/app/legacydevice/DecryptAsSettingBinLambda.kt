/*
 * Decrypts the settings file at sourcePath with decodeKey using the native decoder chosen by the
 * view model's product name, and posts the outcome to result. An unknown product name throws
 * IllegalStateException and posts nothing. A native call succeeds only when it returns 0, so any
 * nonzero code, or a model with no branch, gives Pair.Reversed(ERROR_ASSETTINGS_DECRYPT, false);
 * success gives Pair.Copy(true, ERROR_DECODE_NONE).
 */
package app.legacydevice

import androidx.lifecycle.MutableLiveData
import app.core.DecryptErrorCode
import app.core.Pair
import app.product.ProductModel
import jp.belviren.decodesettinglib.swig.decrypt_as_settingJNI

class DecryptAsSettingBinLambda(
    private val viewModel: LegacyDeviceViewModel,
    private val sourcePath: String,
    private val decodeKey: String,
    private val result: MutableLiveData<Pair<Boolean, DecryptErrorCode>>
) {

    suspend operator fun invoke() {
        val productInfo = viewModel.productInfo
        val productName = viewModel.productName
        val model = ProductModel.fromName(productName)
            ?: throw IllegalStateException("Unsupported model")
        val r = when (model) {
            ProductModel.BUFFALO -> decrypt_as_settingJNI.decrypt_buffalo_as_setting(
                sourcePath,
                decodeKey,
                ""
            ) == 0

            ProductModel.ARCADYAN -> decrypt_as_settingJNI.decrypt_arcadyan_as_setting(
                sourcePath,
                decodeKey
            ) == 0

            // Only this decoder also receives the app's cache directory path and the product name.
            ProductModel.GEMTEK -> decrypt_as_settingJNI.decrypt_gemtek_as_setting(
                sourcePath,
                decodeKey,
                "",
                productInfo.context.cacheDir.absolutePath,
                productName
            ) == 0

            // the remaining model has no decoder
            else -> false
        }
        result.value = if (r) Pair.Copy(
            true,
            DecryptErrorCode.ERROR_DECODE_NONE
        ) else Pair.Reversed(DecryptErrorCode.ERROR_ASSETTINGS_DECRYPT, false)
    }
}
