/*
 * Carries the result of a firmware new-version check: an error detail and a new-version flag, both
 * stored as enums decoded from integer codes, plus the version number and release note as text.
 * The int setters translate codes through each enum's valueOf, so the two enum getters return null
 * for any code outside the listed constants.
 */
package jp.belviren.ralbezo.JNIInterface;


/**
 * Detail of a firmware new-version check reply.
 */
public class ActionContainerFwCheckNewVersion extends ActionContainer {
    public enum ErrorDetail {
        None(0),
        NotConnectedToInternet(1),
        NoResponseServer(2),
        Other(3);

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
            // Searches the constants one by one; toInteger boxes the code and Integer.equals
            // compares by value, so a null argument matches nothing and also yields null.
            for (ErrorDetail e : ErrorDetail.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum NewVersionExist {
        NotExists(0),
        Exists(1),
        Unknown(2);

        private int value;
        private NewVersionExist(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static NewVersionExist valueOf(Integer integer) {
            for (NewVersionExist e : NewVersionExist.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Null until setErrorDetail runs, or when the code was unknown; e.g. setErrorDetail(2) stores
     * NoResponseServer, while setErrorDetail(7) stores null.
     */
    private ErrorDetail errorDetail;
    private NewVersionExist newVersionExist;
    private String newVersionNumber;
    private String newVersionReleaseNote;

    public ErrorDetail getErrorDetail() { return errorDetail; }
    public NewVersionExist getNewVersionExist() { return newVersionExist; }
    public String getNewVersionNumber() { return newVersionNumber; }
    public String getNewVersionReleaseNote() { return newVersionReleaseNote; }

    /**
     * The int argument is boxed to Integer, which selects the valueOf(Integer) overload declared
     * above rather than Enum.valueOf(String).
     */
    public void setErrorDetail(int value) { this.errorDetail = ErrorDetail.valueOf(value); }
    public void setNewVersionExist(int value) { this.newVersionExist = NewVersionExist.valueOf(value); }
    public void setNewVersionNumber(String newVersionNumber) { this.newVersionNumber = newVersionNumber; }
    public void setNewVersionReleaseNote(String newVersionReleaseNote) { this.newVersionReleaseNote = newVersionReleaseNote; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
