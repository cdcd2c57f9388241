/*
 * Carries one task's request timeout and classifies napicd replies: only SETTEX_APPLY and
 * SETTEX_OK count as success.
 */
package app.elmelia;

import jp.belviren.ralbezo.JNIInterface.NapicdResult;

public final class TimeoutConfig {
    public int timeout;

    public static boolean isSuccess(NapicdResult result) {
        switch (result.getErrorCode()) {
            // Only OK and APPLY count as success
            case SETTEX_APPLY:
            case SETTEX_OK:
                return true;
            case SETTEX_ERROR_BUSY:
            case SETTEX_ERROR_DATA:
            case SETTEX_ERROR_RETRY:
            case SETTEX_ERROR_TIMEOUT:
                return false;
        }
        // Any code outside the switch also counts as failure.
        return false;
    }
}
