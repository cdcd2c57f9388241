/*
 * Switches to the main dispatcher and sets the view model's isInitDone value to true.
 */
package app.pelnonor

import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doneInternetAtStart(viewModel: PelnoNorViewModel) = withContext(Dispatchers.Main) {
    viewModel.isInitDone.value = true
}
