/*
 * Single-method callback: the implementer gets a router result code together with the APInfo of
 * the device it belongs to.
 */
package jp.belviren.stationradar;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;

/**
 * Receives the outcome of a security activation step (as a router result code) for the device it
 * concerns; RegistrationCallback passes it on.
 */
public interface DeviceSetupContext
{
    void onActivationResult(Bufpkt2.ResultCode result, APInfo apInfo);
}
