/*
 * Turns a downloaded setting file into the text file the setting screens read. It runs the decrypt
 * lambda synchronously and stops with an error result on failure. Otherwise it copies the file off
 * the main thread and publishes the new path. It must be invoked on the main thread, because it
 * assigns LiveData values directly.
 */
package app.legacydevice

import androidx.lifecycle.MutableLiveData
import app.core.DecryptErrorCode
import app.core.Pair
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decrypts the downloaded setting file at [binPath] (DecryptAsSettingBinLambda, keyed with the
 * device's MAC address) and copies the decrypted text to [txtPath]. [decryptResult] gets
 * Copy(txtPath) or Reversed(the decrypt error); on success the view model's settingFilePath
 * is [txtPath]. Runs on the main thread, the file copy on IO.
 */
class FetchSettingCoroutine(
    private val viewModel: LegacyDeviceViewModel,
    private val decryptResult: MutableLiveData<Any>,
    private val binPath: String,
    private val txtPath: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = MutableLiveData<Pair<Boolean, DecryptErrorCode>>()
        // The outcome is read right after invoke() returns, so only a value set during that call
        // counts. If none was set, decrypted is null.
        DecryptAsSettingBinLambda(viewModel, binPath, viewModel.macAddress.toString(), result).invoke()
        val decrypted = result.value
        // Anything but Copy, null included, is a failure, and a null result reports
        // ERROR_ASSETTINGS_DECRYPT.
        if (decrypted !is Pair.Copy) {
            decryptResult.value = Pair.Reversed<String, DecryptErrorCode>(
                decrypted?.second ?: DecryptErrorCode.ERROR_ASSETTINGS_DECRYPT
            )
            return
        }
        withContext(Dispatchers.IO) {
            // Copies the file at binPath byte for byte, replacing any file already at txtPath. An
            // IO failure throws out of invoke, and then neither settingFilePath nor decryptResult
            // is set.
            File(binPath).copyTo(File(txtPath), overwrite = true)
        }
        // The path is updated before decryptResult is set, so observers of the result already see
        // txtPath in the view model.
        viewModel.settingFilePath.update(txtPath)
        decryptResult.value = Pair.Copy<String, DecryptErrorCode>(txtPath, DecryptErrorCode.ERROR_DECODE_NONE)
    }
}
