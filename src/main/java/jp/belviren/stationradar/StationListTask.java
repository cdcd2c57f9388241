/*
 * Queries one access point, using a user name and password, for its station and device lists, on
 * whatever thread executes it, and reports only the result code to a callback. The native call
 * fills the caller's stationList and deviceList in place. Entries are flagged before the callback
 * fires, so the callback sees the final lists.
 */
package jp.belviren.stationradar;

import java.util.ArrayList;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;

public final class StationListTask implements Runnable
{
    public final APInfo apInfo;
    public final byte[] clientId;
    public final String userName;
    public final byte[] password;
    public final ArrayList stationList;
    public final ArrayList deviceList;
    public final RalbeZoClient client;
    public final RalbeZoClient.DiscoveryCallback callback;

    public StationListTask(RalbeZoClient client, APInfo apInfo, byte[] clientId, String userName, byte[] password, ArrayList stationList, ArrayList deviceList, RalbeZoClient.DiscoveryCallback callback)
    {
        this.client = client;
        this.apInfo = apInfo;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
        this.stationList = stationList;
        this.deviceList = deviceList;
        this.callback = callback;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public final void run()
    {
        RequestUtils.RequestTarget hostInfo = RequestUtils.createRequester(apInfo);

        final int hostAddress = hostInfo.ip;
        final int hostPort = hostInfo.port;

        RequestSender sender = client;
        sender.bufpkt.setTimeout(sender.timeout);
        String.format("%08X ", hostAddress);

		final Bufpkt2.ResultCode resultCode = Bufpkt2.ResultCode.fromCode(sender.bufpkt.queryRequestStationDeviceList(hostAddress, hostPort, clientId, hostInfo.mac, userName, password, stationList, deviceList));

		// This runs whatever the result code is, and every element is cast to DeviceList. Entries
		// whose device type has bit 0x4000 set get setIsSelf(true): type 0x4001 is flagged, 0x0001
		// is not. Unflagged entries keep their previous value.
		for (DeviceList device : (ArrayList<DeviceList>)deviceList)
        {
            if ((device.getDevicetype() & 0x4000) != 0)
            {
                device.setIsSelf(true);
            }
        }

        // Results are read from stationList and deviceList, so the data argument is always null.
        callback.onResult(resultCode, null);
    }
}
