/*
 * Converts an activation result with ConnectionManager.toErrorCode and passes it, with the access
 * point this registration was for, to the setup context. The activation response is not forwarded.
 */
package jp.belviren.stationradar;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;

import jp.belviren.ralbezo.JNIInterface.APInfo;

public final class RegistrationCallback implements ConnectionManager.ActivationListener
{
    public final DeviceSetupContext parentCallback;
    public final APInfo apInfo;

    public RegistrationCallback(DeviceSetupContext callback, APInfo apInfo)
    {
        parentCallback = callback;
        this.apInfo = apInfo;
    }

    @Override
    public final void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response)
    {
        parentCallback.onActivationResult(ConnectionManager.toErrorCode(result), apInfo);
    }
}
