/*
 * Shared request client. getInstance creates it on the first call and returns that same object
 * afterwards. discoverAsync runs a DiscoverTask on a new thread.
 */
package jp.belviren.stationradar;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.RequestSender;

public final class RalbeZoClient extends RequestSender
{
    public static RalbeZoClient instance;

    public final void discoverAsync(APInfo apInfo, byte[] clientId, DiscoveryCallback callback)
    {
        DiscoverTask task = new DiscoverTask(this, apInfo, clientId, callback);
        // Each call starts its own thread, so the callback runs on that background thread, not the
        // caller's.
        new Thread(task).start();
    }

    public interface DiscoveryCallback
    {
        void onResult(Bufpkt2.ResultCode errorCode, Object data);
    }

    static public RalbeZoClient getInstance()
    {
        if (instance != null)
        {
            return instance;
        }
        instance = new RalbeZoClient();
        return instance;
    }
}
