/*
 * Uploads a copy of dataSet under its id through the view model's data set repository on the IO
 * dispatcher, then posts the repository's pair to result. When that pair is a Pair.Copy, the
 * repository cache's list is replaced by a one-item list holding the light form of the original
 * dataSet, not of the uploaded copy.
 */
package app.legacydevice

import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import app.webapi.toLightDataSet
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.FullDataSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadSettingLambda(
    private val dataSet: FullDataSet,
    private val viewModel: LegacyDeviceViewModel,
    private val result: MutableLiveData<Pair<Boolean, DeviceErrorCode>>
) {

    suspend operator fun invoke() {
        val repository = viewModel.dataSetRepository
        // the uploaded copy has its seventh property cleared
        val upload = dataSet.copy(
            dataSet.component1(),
            dataSet.component2(),
            dataSet.component3(),
            dataSet.component4(),
            dataSet.component5(),
            dataSet.component6(),
            null
        )
        val id = dataSet.id
        val r = withContext(Dispatchers.IO) {
            repository.uploadDataSet(
                upload,
                id
            )
        }
        if (r is Pair.Copy<*, *>) {
            repository.cache.dataSetList = DataSetList(
                listOf(
                    dataSet.toLightDataSet()
                )
            )
        }
        // The result is posted whatever the outcome, after any cache update.
        result.value = r
    }
}
