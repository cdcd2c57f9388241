package app.pelnonor

import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorGuidanceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The call suspends until the flag is set on that dispatcher.
 */
suspend fun doneInternetAtStart(viewModel: PelnoNorGuidanceViewModel) = withContext(Dispatchers.a) {
    viewModel.isInitDone.k(true)
}
