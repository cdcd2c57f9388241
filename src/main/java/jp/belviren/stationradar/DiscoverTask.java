/*
 * Runs one discovery request to an access point on whatever thread executes it and reports the
 * outcome to a callback. The target address, port and MAC come from RequestUtils.createRequester.
 * The native reply fills a list, and only its first entry is passed on.
 */
package jp.belviren.stationradar;

import java.util.ArrayList;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;

public final class DiscoverTask implements Runnable
{
    public final APInfo apInfo;
    public final byte[] clientId;
    public final RalbeZoClient client;
    public final RalbeZoClient.DiscoveryCallback callback;

    public DiscoverTask(RalbeZoClient client, APInfo apInfo, byte[] clientId,
                 RalbeZoClient.DiscoveryCallback callback)
    {
        this.client = client;
        this.apInfo = apInfo;
        this.clientId = clientId;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        RequestUtils.RequestTarget hostInfo = RequestUtils.createRequester(apInfo);
        ArrayList discoverResult = new ArrayList();

        final int hostAddress = hostInfo.ip;
        final int hostPort = hostInfo.port;

        RequestSender sender = client;
        // The client's timeout is applied to its shared bufpkt before each request, so a changed
        // timeout takes effect on the next run.
        sender.bufpkt.setTimeout(sender.timeout);
        String.format("%08X ", hostAddress);

        final Bufpkt2.ResultCode resultCode = Bufpkt2.ResultCode.fromCode(sender.bufpkt.getdiscoverreplyTCP(hostAddress, hostPort, clientId, hostInfo.mac, discoverResult));
        // An empty reply list gives null data, so the callback must accept null together with any
        // result code.
        callback.onResult(resultCode, !discoverResult.isEmpty() ? discoverResult.get(0) : null);
    }
}
