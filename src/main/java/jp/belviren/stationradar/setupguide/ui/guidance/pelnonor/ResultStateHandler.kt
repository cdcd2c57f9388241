/*
 * Routes the IS03000000 result screen on one internet-detection poll result, which is a nullable
 * status paired with a PelnoNorState. The state's ordinal picks the branch. For Error (ordinal 3),
 * the errorCode chooses a failure page, and for ConnectionFailed, PppoeAuthFailed and
 * NetworkAddressConflict the detectionResult does too; codes without a page of their own go back
 * to IS00000000. Communicating and Polling (5 and 7) mark the first process row done and move on
 * to IS04000000. UnknownError, Disable and an Undetermined error code throw IllegalStateException
 * through error().
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.PelnoNorState
import netutil.NavigationHelper
import app.ui2.GuidanceInfoAdapter

/**
 * Holds only the fragment; the route depends on nothing but the pair and the fragment's state at
 * call time.
 */
class ResultStateHandler(private val guidanceFragment: IS03000000Fragment) :
    Function1<Pair<InternetDetectionStatus?, PelnoNorState>, Unit> {

    override fun invoke(pair: Pair<InternetDetectionStatus?, PelnoNorState>) {
        val detectionStatus = pair.first
        val detectionState = pair.second

        // 状態の宣言順で分岐する
        when (detectionState.ordinal) {
            // Reordering PelnoNorState constants reroutes every branch. Ordinals above 7
            // match nothing, so no navigation happens.
            0 -> {
                // WifiError (ordinal 0) goes to IS00000000, the same page as the fallback cases.
                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
            }
            1 -> {
                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_result_1, null)
            }
            // TimeoutError (ordinal 2) goes to IS00010000, a page no other state here reaches.
            2 -> {
                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00010000Fragment, null)
            }
            3 -> {
                // The ?. turns a null status into a null errorCode, which is handled with NONE and
                // NO_RESPONSE. Unlike the IS01000000 handler, each code has its own branch here.
                when (detectionStatus?.errorCode) {
                    null, InternetDetectionStatus.ErrorCode.NONE, InternetDetectionStatus.ErrorCode.NO_RESPONSE -> {
                        //とりあえず前画面に遷移
                        NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                    }
                    // Undetermined throws IllegalStateException instead of navigating.
                    InternetDetectionStatus.ErrorCode.Undetermined -> error("実装が間違っていなければ呼ばれない")
                    // WebWizard, InternetCable and IdentificationFailed all fall back to
                    // IS00000000 here, while the IS01000000 handler gives each a page of its own.
                    InternetDetectionStatus.ErrorCode.WebWizard -> {
                        NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                    }
                    InternetDetectionStatus.ErrorCode.InternetCable -> {
                        NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                    }
                    InternetDetectionStatus.ErrorCode.IdentificationFailed -> {
                        NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                    }
                    // From this branch on, the status is known to be non-null, so its
                    // detectionResult is read directly.
                    InternetDetectionStatus.ErrorCode.ConnectionFailed -> {
                        // Example: ConnectionFailed with V6Plus opens IS03100000 and with DHCP
                        // opens IS03120000, while NetworkAddressConflict with DHCP below uses the
                        // multiple_nat action instead.
                        when (detectionStatus.detectionResult) {
                            InternetDetectionStatus.DetectionResult.IPv6Option,
                            InternetDetectionStatus.DetectionResult.V6Connect,
                            InternetDetectionStatus.DetectionResult.Transix,
                            InternetDetectionStatus.DetectionResult.V6Plus,
                            InternetDetectionStatus.DetectionResult.OCNVirtualConnect,
                            InternetDetectionStatus.DetectionResult.XPass -> {
                                //v6接続失敗画面に遷移
                                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS03100000Fragment, null)
                            }
                            InternetDetectionStatus.DetectionResult.DHCP -> {
                                //多重NATエラー画面に遷移
                                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS03120000Fragment, null)
                            }
                            InternetDetectionStatus.DetectionResult.PPPoE -> {
                                //PPPoE接続失敗画面に遷移
                                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS03070000Fragment, null)
                            }
                            // null is listed with these constants, so a status without a detected
                            // method also falls back.
                            InternetDetectionStatus.DetectionResult.Manual,
                            InternetDetectionStatus.DetectionResult.DSLite,
                            InternetDetectionStatus.DetectionResult.IPUnnumbered,
                            InternetDetectionStatus.DetectionResult.Undetermined,
                            InternetDetectionStatus.DetectionResult.NONE,
                            InternetDetectionStatus.DetectionResult.DISABLED,
                            null -> {
                                //とりあえず前画面に遷移
                                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                            }
                        }
                    }
                    InternetDetectionStatus.ErrorCode.NameResolutionFailed -> {
                        //名前解決失敗画面に遷移
                        NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS03130000Fragment, null)
                    }
                    // PppoeUnregistered falls back whatever the detected method, unlike
                    // PppoeAuthFailed just below.
                    InternetDetectionStatus.ErrorCode.PppoeUnregistered,
                    -> {
                        //とりあえず前画面に遷移
                        NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                    }
                    InternetDetectionStatus.ErrorCode.PppoeAuthFailed -> {
                        // Only a PPPoE auth failure on a router detected as PPPoE reaches
                        // IS03090000; with any other method the same code falls back.
                        if (detectionStatus.detectionResult == InternetDetectionStatus.DetectionResult.PPPoE) {
                            //PPPoE失敗画面に遷移
                            NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS03090000Fragment, null)
                        } else {
                            //とりあえず前画面に遷移
                            NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                        }
                    }
                    InternetDetectionStatus.ErrorCode.NetworkAddressConflict -> {
                        // An address conflict reaches the multiple_nat page only with a DHCP
                        // result; other methods fall back.
                        if (detectionStatus.detectionResult == InternetDetectionStatus.DetectionResult.DHCP) {
                            //多重NATエラー画面に遷移
                            NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_multiple_nat, null)
                        } else {
                            //とりあえず前画面に遷移
                            NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS00000000Fragment, null)
                        }
                    }
                }
            }
            // UnknownError (ordinal 4) throws IllegalStateException, leaving invoke without
            // navigating.
            4 -> {
                error("実装が間違っていなければ呼ばれない")
            }
            // Communicating (5) and Polling (7) both count as a finished setup. The icon is set
            // before notifyItemChanged so that the rebind shows Done, and processStates!! throws
            // NullPointerException if the fragment has no list yet.
            5, 7 -> {
                // 設定完了
                guidanceFragment.processStates!![0].iconType =
                    GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType.Done
                // The index 0 passed here matches processStates[0], which was updated just above.
                guidanceFragment.processStateAdapter.notifyItemChanged(
                    0
                )
                //自動で「アプリをインストール」画面へ遷移する
                NavigationHelper.findNavController(guidanceFragment).navigate(R.id.action_IS03000000Fragment_to_IS04000000Fragment, null)
            }
            // Disable (ordinal 6) throws here, while the IS01000000 handler sends it to
            // IS01050090.
            6 -> {
                error("実装が間違っていなければ呼ばれない")
            }
        }
    }
}
