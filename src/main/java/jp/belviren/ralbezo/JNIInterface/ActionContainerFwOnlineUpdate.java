/*
 * Carries the result of a firmware online update: an error detail decoded from its integer code
 * and a wait time in seconds. setErrorDetail stores null for any code outside 0 to 4, so readers
 * of getErrorDetail must allow for null.
 */
package jp.belviren.ralbezo.JNIInterface;


/**
 * Detail of a firmware online update reply.
 */
public class ActionContainerFwOnlineUpdate extends ActionContainer {
    public enum ErrorDetail {
        None(0),
        /**
         * Code 1 has no match in the new-version check's ErrorDetail, so the codes of the two
         * enums do not line up; e.g. code 2 means NotConnectedToInternet here but NoResponseServer
         * there.
         */
        Latest(1),
        NotConnectedToInternet(2),
        NoResponseServer(3),
        Other(4);

        private int value;
        private ErrorDetail(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static ErrorDetail valueOf(Integer integer) {
            for (ErrorDetail e : ErrorDetail.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    private ErrorDetail errorDetail;

    public ErrorDetail getErrorDetail() { return errorDetail; }
    public void setErrorDetail(int value) { this.errorDetail = ErrorDetail.valueOf(value); }

    /** Seconds the router needs to write the new firmware and restart. */
    private int waitTimeSecond;

    public int getWaitTimeSecond() { return waitTimeSecond; }
    public void setWaitTimeSecond(int value) { this.waitTimeSecond = value; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
