/*
 * Routes the IS01000000 screen on one internet-detection poll result, which is a nullable status
 * paired with a PelnoNorState. The state's ordinal picks the branch. For Error (ordinal 3), the
 * status's errorCode chooses the page, and for some codes its detectionResult does too. Cases
 * without a page of their own go back to IS01010090, and the states the code treats as impossible
 * throw IllegalStateException through error().
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.stationradar.setupguide.R
import netutil.NavigationHelper

/**
 * Holds only the fragment, so each navigation starts from the fragment's NavController at call
 * time.
 */
class DetectionStatusHandler(private val guidanceFragment: IS01000000Fragment) :
    Function1<Pair<InternetDetectionStatus?, PelnoNorViewModel.PelnoNorState>, Unit> {
    override fun invoke(pair: Pair<InternetDetectionStatus?, PelnoNorViewModel.PelnoNorState>) {
        val detectionStatus = pair.first
        val detectionState = pair.second

        // 状態の宣言順で分岐する
        when (detectionState.ordinal) {
            // The branches use ordinals, so reordering or inserting PelnoNorState constants
            // silently changes the routing. Ordinals above 7 match no branch and navigate nowhere.
            0 -> {
                // WifiError (ordinal 0) goes to IS01010090, the page the fallback cases below also
                // use.
                NavigationHelper.findNavController(guidanceFragment)
                    .navigate(R.id.action_IS01000000Fragment_to_IS01010090Fragment, null)
            }
            1 -> {
                NavigationHelper.findNavController(guidanceFragment)
                    .navigate(R.id.action_IS01000000Fragment_to_IS01030000Fragment, null)
            }
            // TimeoutError (ordinal 2) opens IS01040000, the same page as an IdentificationFailed
            // error code.
            2 -> {
                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS01000000Fragment_to_IS01040000Fragment, null)
            }
            3 -> {
                // The ?. makes a null status give a null errorCode, which the first branch handles
                // like NONE and NO_RESPONSE.
                when (detectionStatus?.errorCode) {
                    null, InternetDetectionStatus.ErrorCode.NONE, InternetDetectionStatus.ErrorCode.NO_RESPONSE -> {
                        //とりあえず前画面に遷移
                        NavigationHelper.findNavController(guidanceFragment)
                            .navigate(R.id.action_IS01000000Fragment_to_IS01010090Fragment, null)
                    }
                    // Undetermined throws IllegalStateException here instead of navigating.
                    InternetDetectionStatus.ErrorCode.Undetermined -> error("実装が間違っていなければ呼ばれない")
                    InternetDetectionStatus.ErrorCode.WebWizard -> {
                        NavigationHelper.findNavController(guidanceFragment)
                            .navigate(R.id.action_IS01000000Fragment_to_IS01020090Fragment, null)
                    }
                    InternetDetectionStatus.ErrorCode.InternetCable -> {
                        NavigationHelper.findNavController(guidanceFragment)
                            .navigate(R.id.action_IS01000000Fragment_to_cable_guide, null)
                    }
                    InternetDetectionStatus.ErrorCode.IdentificationFailed -> {
                        NavigationHelper.findNavController(guidanceFragment)
                            .navigate(R.id.action_IS01000000Fragment_to_IS01040000Fragment, null)
                    }
                    // Reaching any of the branches from here on means the status was not null, so
                    // detectionResult is read directly.
                    InternetDetectionStatus.ErrorCode.ConnectionFailed,
                    InternetDetectionStatus.ErrorCode.NameResolutionFailed,
                    InternetDetectionStatus.ErrorCode.NetworkAddressConflict -> {
                        // Example: ConnectionFailed with Manual opens IS01070000, with DHCP or
                        // PPPoE the else case opens IS01050090, and with a null result it goes to
                        // the fallback page.
                        when (detectionStatus.detectionResult) {
                            null, InternetDetectionStatus.DetectionResult.Undetermined -> {
                                //とりあえず前画面に遷移
                                NavigationHelper.findNavController(guidanceFragment)
                                    .navigate(R.id.action_IS01000000Fragment_to_IS01010090Fragment, null)
                            }
                            InternetDetectionStatus.DetectionResult.Manual -> {
                                NavigationHelper.findNavController(guidanceFragment)
                                    .navigate(R.id.action_IS01000000Fragment_to_IS01070000Fragment, null)
                            }
                            else -> {
                                //インターネットに接続できませんでした画面に遷移
                                NavigationHelper.findNavController(guidanceFragment)
                                    .navigate(R.id.action_IS01000000Fragment_to_IS01050090Fragment, null)
                            }
                        }
                    }
                    // PppoeUnregistered and PppoeAuthFailed share one rule: IS01040090 only when
                    // the detected method is PPPoE, else the fallback page.
                    InternetDetectionStatus.ErrorCode.PppoeUnregistered,
                    InternetDetectionStatus.ErrorCode.PppoeAuthFailed
                    -> {
                        if (detectionStatus.detectionResult == InternetDetectionStatus.DetectionResult.PPPoE) {
                            NavigationHelper.findNavController(guidanceFragment)
                                .navigate(R.id.action_IS01000000Fragment_to_IS01040090Fragment, null)
                        } else {
                            //とりあえず前画面に遷移
                            NavigationHelper.findNavController(guidanceFragment)
                                .navigate(R.id.action_IS01000000Fragment_to_IS01010090Fragment, null)
                        }
                    }
                }
            }
            // UnknownError (ordinal 4) throws IllegalStateException, which leaves invoke without
            // any navigation.
            4 -> {
                error("実装が間違っていなければ呼ばれない")
            }
            // Communicating (ordinal 5) opens IS01070000, the page a Manual result above also
            // reaches.
            5 -> {
                NavigationHelper.findNavController(guidanceFragment)
                    .navigate(R.id.action_IS01000000Fragment_to_IS01070000Fragment, null)
            }
            // Disable (6) and Polling (7) both go to IS01050090, the page of the connection
            // errors' else case.
            6, 7 -> {
                NavigationHelper.findNavController(guidanceFragment)
                    .navigate(R.id.action_IS01000000Fragment_to_IS01050090Fragment, null)
            }
        }
    }
}
