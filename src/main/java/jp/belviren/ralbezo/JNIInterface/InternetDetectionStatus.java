/*
 * Reports the device's internet detection as five enum-typed values plus a service name. Each
 * nested enum pairs its constants with int codes and maps a code back through a linear
 * valueOf(Integer), which returns null for an unknown code. The int setters rely on that lookup,
 * so every enum getter can return null. The service name is a plain string stored as given.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Progress and result of the internet connection detection run by the device.
 */
public class InternetDetectionStatus implements Serializable {
    public enum SwMode {
        /**
         * SwMode and RtbrMode are separate types, so SwMode.ROUTER and RtbrMode.ROUTER never
         * compare equal even though both have code 1.
         */
        AUTO(0),
        ROUTER(1),
        BRIDGE(2),
        WB(3),
        AP(4);

        private int value;
        private SwMode(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static SwMode valueOf(Integer integer) {
            for (SwMode e : SwMode.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum RtbrMode {
        /**
         * Code 0 stands for a mode not yet determined, so a caller must tell it apart from the
         * null stored for an unknown code.
         */
        UNDETERMINED(0),
        ROUTER(1),
        BRIDGE(2);

        private int value;
        private RtbrMode(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static RtbrMode valueOf(Integer integer) {
            for (RtbrMode e : RtbrMode.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum DetectionState {
        /**
         * DETECTING has code 0, the default value of an int, so a device that sends 0 reads as
         * still detecting rather than as absent.
         */
        DETECTING(0),
        COMPLETED(1),
        DISABLED(2);

        private int value;
        private DetectionState(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static DetectionState valueOf(Integer integer) {
            for (DetectionState e : DetectionState.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum DetectionResult {
        /**
         * NONE (0), Undetermined (1) and DISABLED (2) are not connection types, while codes 3 to
         * 13 name the detected method; e.g. setDetectionResult(4) stores PPPoE and
         * setDetectionResult(14) stores null.
         */
        NONE(0),
        Undetermined(1),
        DISABLED(2),
        DHCP(3),
        PPPoE(4),
        Manual(5),
        DSLite(6),
        Transix(7),
        V6Plus(8),
        V6Connect(9),
        XPass(10),
        IPv6Option(11),
        IPUnnumbered(12),
        OCNVirtualConnect(13);

        private int value;
        private DetectionResult(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static DetectionResult valueOf(Integer integer) {
            for (DetectionResult e : DetectionResult.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum ErrorCode {
        /**
         * NONE is code 0 and codes 1 to 10 are failure reasons, so any code above 10 becomes null
         * after setErrorCode.
         */
        NONE(0),
        Undetermined(1),
        NO_RESPONSE(2),
        InternetCable(3),
        ConnectionFailed(4),
        IdentificationFailed(5),
        NameResolutionFailed(6),
        NetworkAddressConflict(7),
        PppoeAuthFailed(8),
        PppoeUnregistered(9),
        WebWizard(10);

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
            // Has the same shape as the other valueOf methods; a null argument matches no constant
            // because Integer.equals(null) is false.
            for (ErrorCode e : ErrorCode.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * The five enum fields start as null and become null again whenever a setter receives a code
     * its enum lacks.
     */
    private SwMode swMode;
    private RtbrMode rtbrMode;
    private DetectionState detectionState;
    private DetectionResult detectionResult;
    private ErrorCode errorCode;

    public SwMode getSwMode() { return swMode; }
    public RtbrMode getRtbrMode() { return rtbrMode; }
    public DetectionState getDetectionState() { return detectionState; }
    public DetectionResult getDetectionResult() { return detectionResult; }
    public ErrorCode getErrorCode() { return errorCode; }

    /**
     * A value the device does not report stays null.
     */
    public void setSwMode(int value) { this.swMode = SwMode.valueOf(value); }
    public void setRtbrMode(int value) { this.rtbrMode = RtbrMode.valueOf(value); }
    public void setDetectionState(int value) { this.detectionState = DetectionState.valueOf(value); }
    public void setDetectionResult(int value) { this.detectionResult = DetectionResult.valueOf(value); }
    public void setErrorCode(int value) { this.errorCode = ErrorCode.valueOf(value); }

    /**
     * Name of the IPv6 connection service the router detected (its V6Connect provider); null
     * when the router reports none.
     */
    private String serviceNameString;

    public String getServiceNameString() { return serviceNameString; }

    /**
     * Stores the string as given, with no trimming or validation.
     */
    public void setServiceNameString(String serviceNameString) { this.serviceNameString = serviceNameString; }

    /**
     * Dumps the five enums, by constant name or as null, and the service name through FieldDump.
     */
    public String toString() {
        return FieldDump.describe(this);
    }
}
