/*
 * Runs the internet check for this guide step and picks the next page from its outcome. When the
 * isRetry navigation argument is false, detection in Identifying mode starts at once and every
 * result goes to DetectionStatusHandler. When it is true, RetryInternetAtStartCoroutine runs
 * first, and only an ActionSuccessful reply leads on to that same detection. Other replies and
 * errors navigate to IS01000010, IS01000020 or IS01000030. Each coroutine reports through a
 * MutableLiveData created here, which the fragment observes with viewLifecycleOwner.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.common.BaseFragment
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonBLayout
import kotlinx.coroutines.launch
import app.pelnonor.RetryFragmentArgs
import app.pelnonor.RetryInternetAtStartCoroutine
import app.uistate.UiState
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus

class IS01000000Fragment : BaseFragment() {
  override val pageId = "5100-0000"
  /**
   * Shared through the activity, so the coroutines launched in its viewModelScope keep running if
   * this fragment's view is destroyed.
   */
  private val viewModel: PelnoNorViewModel by activityViewModels()
  /**
   * IS01100050Fragment passes isRetry true, while IS01100010Fragment, IS01100020Fragment and
   * IS01100060Fragment pass false.
   */
  private val navArgs by navArgs<RetryFragmentArgs>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_is_01000000, container, false)
      ?: throw NullPointerException("rootView")
    // The cast throws ClassCastException if the inflated layout's root is not a
    // SetupGuideCommonBLayout.
    return rootView as SetupGuideCommonBLayout
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val isRetry = navArgs.isRetry
    if (isRetry) {
      // The LiveData starts in the loading state, which the observer ignores, so nothing navigates
      // until the retry coroutine posts an action or an error.
      val liveData = MutableLiveData<UiState>(UiState.UiStateLoading(0))
      // Each call of onViewCreated with isRetry true launches a new retry coroutine with its own
      // LiveData.
      viewModel.viewModelScope.launch(block = RetryInternetAtStartCoroutine(liveData, viewModel))
      // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
      // navigation is only attempted while the view exists.
      liveData.observe(viewLifecycleOwner) {
        when (it) {
          is UiState.UiStateAction -> {
            when (it.status) {
              ReplyAction.ActionStatus.ActionSuccessful -> {
                // Only after a successful retry does this branch run the same detection as the
                // non-retry branch below.
                val detectionLiveData = MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorViewModel.PelnoNorState>>()
                viewModel.viewModelScope.launch(
                  block = BlockingOperationCoroutine(
                    detectionLiveData,
                    PelnoNorViewModel.Mode.Identifying,
                    viewModel
                  )
                )
                detectionLiveData.observe(viewLifecycleOwner, DetectionStatusHandler(this))
              }
              // Any action status other than the two named ones falls to else and goes to
              // IS01000010.
              ReplyAction.ActionStatus.ActionSuccessfulInvalidMode -> findNavController()
                .navigate(R.id.action_is01000000Fragment_to_is01000020Fragment, null)
              else -> findNavController()
                .navigate(R.id.action_is01000000Fragment_to_is01000010Fragment, null)
            }
          }
          is UiState.UiStateError -> {
            // error codes are matched by their ordinal
            when (it.code?.ordinal) {
              // The code is matched by enum position. Ordinals 19 and 7 go to IS01000030. Any
              // other ordinal, or a null code, falls to else and goes to IS01000010.
              19, 7 -> findNavController()
                .navigate(R.id.action_is01000000Fragment_to_is01000030Fragment, null)
              else -> findNavController()
                .navigate(R.id.action_is01000000Fragment_to_is01000010Fragment, null)
            }
          }
          is UiState.UiStateLoading -> {
          }
        }
      }
    } else {
      // Without a retry, detection starts immediately, and DetectionStatusHandler receives each
      // status and state Pair posted to this LiveData.
      val detectionLiveData = MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorViewModel.PelnoNorState>>()
      viewModel.viewModelScope.launch(
        block = BlockingOperationCoroutine(
          detectionLiveData,
          PelnoNorViewModel.Mode.Identifying,
          viewModel
        )
      )
      detectionLiveData.observe(viewLifecycleOwner, DetectionStatusHandler(this))
    }
  }
}
