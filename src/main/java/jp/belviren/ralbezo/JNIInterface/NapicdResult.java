/*
 * Wraps the status code of one settex call as an enum, which is null until set or when the device
 * sent a code outside 0 to 5.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Reply of a napicd (settex) read or write: reads answer SETTEX_OK, applied writes SETTEX_APPLY.
 */
public class NapicdResult implements Serializable {
    public enum ErrorCode {
        SETTEX_OK(0),
        SETTEX_APPLY(1),
        /**
         * Codes 2 to 5 are the error outcomes; both SETTEX_OK and SETTEX_APPLY mark success, so a
         * caller checking for success must accept both.
         */
        SETTEX_ERROR_BUSY(2),
        SETTEX_ERROR_TIMEOUT(3),
        SETTEX_ERROR_DATA(4),
        SETTEX_ERROR_RETRY(5);

        private int value;
        private ErrorCode(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static ErrorCode valueOf(Integer integer) {
            // E.g. code 3 stops at SETTEX_ERROR_TIMEOUT after four comparisons.
            for (ErrorCode e : ErrorCode.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    private ErrorCode errorCode;

    public ErrorCode getErrorCode() { return errorCode; }
    /**
     * An unknown code, such as -1, stores null.
     */
    public void setErrorCode(int value) { this.errorCode = ErrorCode.valueOf(value); }

    public String toString() {
        return FieldDump.describe(this);
    }
}
