/*
 * Fetches one of two security block URL lists from an access point into a caller-owned list and
 * reports the outcome to a listener. The mode picks the query, and the list is cleared first so it
 * holds only this reply. The listener gets the result turned into a status code by
 * ConnectionManager.toStatusCode, with null as the second argument, on whatever thread runs this
 * Runnable.
 */
package app.elmelia;

import java.util.ArrayList;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;
import jp.belviren.stationradar.RalbeZoClient;

public final class SecurityUrlTask implements Runnable
{
	public final APInfo apInfo;
	public final ConnectionManager.ActivationListener listener;
	public final int mode;
	public final ArrayList<SecurityBlockURLDetail> urlList;
	public final RalbeZoClient session;
	public final byte[] blockData;
	public final String authToken;
	public final String secret;
	
	public SecurityUrlTask (APInfo apInfo, ConnectionManager.ActivationListener listener, int mode, ArrayList<SecurityBlockURLDetail> urlList, RalbeZoClient session, byte[] blockData, String authToken, String secret)
	{
		this.apInfo = apInfo;
		this.listener = listener;
		this.mode = mode;
		this.urlList = urlList;
		this.session = session;
		this.blockData = blockData;
		this.authToken = authToken;
		this.secret = secret;
	}
	
	@Override
	public final void run ()
	{
		final RequestTarget target = RequestUtils.createRequester (apInfo);
		final ResultCode result;
		
		// Mode 0 asks for the primary list; any other value, such as 1, asks for the secondary
		// list.
		if (mode == 0)
		{
			urlList.clear ();
			// The shared client's packet timeout is reset before each request.
			session.bufpkt.setTimeout (session.timeout);
			String.format ("%08X ", target.ip);
			result = ResultCode.fromCode (session.bufpkt.queryRequestSecurityBlockURLList (target.ip, target.port, blockData, target.mac, authToken, secret.getBytes (), urlList));
		} else
		{
			urlList.clear ();
			session.bufpkt.setTimeout (session.timeout);
			String.format ("%08X ", target.ip);
			result = ResultCode.fromCode (session.bufpkt.queryRequestSecurityBlockURLSecondaryList (target.ip, target.port, blockData, target.mac, authToken, secret.getBytes (), urlList));
		}
		
		result.toString ();
		listener.onResult (ConnectionManager.toStatusCode (result), null);
	}
}
