/*
 * Reads a group of settings from one access point on a background thread and collects them into a
 * caller-supplied SettingsHolder, reporting progress and then a final ResultCode through
 * SettingCallback. onPreExecute must build the timeout config, security helper and request session
 * before doInBackground uses them, and AsyncTask's own call order ensures this. doInBackground
 * runs a fixed chain: band, child timer and device requests on their own Bufpkt2 packets, then
 * security, access token, generation id, wireless and Internet queries on the shared session
 * packet. Most steps run only after the one before succeeded, and onPostExecute hands the result
 * and the holder to the callback.
 */
package app.elmelia;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ChildTimerEnable;
import jp.belviren.ralbezo.JNIInterface.Exinfo;
import jp.belviren.ralbezo.JNIInterface.GenerationId;
import jp.belviren.ralbezo.JNIInterface.GuestportInfo;
import jp.belviren.ralbezo.JNIInterface.Internet;
import jp.belviren.ralbezo.JNIInterface.MovingServiceAccessToken;
import jp.belviren.ralbezo.JNIInterface.NapicdBandSectionID;
import jp.belviren.ralbezo.JNIInterface.NapicdResult;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusEnable;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRouterID;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.ralbezo.JNIInterface.SettingExBand;
import jp.belviren.ralbezo.JNIInterface.Wlan;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;

public final class ApSettingTask extends AsyncTask
{
	/**
	 * Both methods are called from onProgressUpdate and onPostExecute, which AsyncTask runs on the
	 * main thread; percent takes the values 20, 40, 60, 80 and 100.
	 */
	public static interface SettingCallback
	{
		void onProgress (int percent);
		void onResult (ResultCode result, SettingsHolder holder);
	}
	
	/**
	 * Filled in place by doInBackground: the final lists and objects are handed to the request
	 * calls to be written into, while the plain fields are replaced only when their step succeeds,
	 * so a skipped or failed step leaves the defaults set here.
	 */
	public final static class SettingsHolder
	{
		public final SettingExBand exBandSettings = new SettingExBand ();
		public final ChildTimerEnable childTimerEnable = new ChildTimerEnable ();
		public final ArrayList devices = new ArrayList<> ();
		public final ArrayList deviceTemplates = new ArrayList<> ();
		
		public final SecurityUPnPBlockSetting upnpBlockSetting = new SecurityUPnPBlockSetting ();
		public final SecurityStatusEnable securityEnable = new SecurityStatusEnable ();
		public final SecurityStatusPairing pairingStatus = new SecurityStatusPairing ();
		public final SecurityStatusLicense licenseStatus = new SecurityStatusLicense ();
		public final SecurityStatusRouterID routerIdStatus = new SecurityStatusRouterID ();
		
		public final ArrayList pairingDevices = new ArrayList<> ();
		public final ArrayList routerList = new ArrayList<> ();
		public final ArrayList licenseList = new ArrayList<> ();
		
		public boolean hasAccessToken = false;
		
		public List<Wlinfo> wirelessInfos = new ArrayList<> ();
		public List<Exinfo> extenderInfos = new ArrayList<> ();
		
		public GuestportInfo guestportInfo = null;
		public GenerationId generationId = null;
		/**
		 * Stays -1 until guest port info is read; after that it holds the wall-clock time of that
		 * read in milliseconds.
		 */
		public long guestportTimeMillis = -1;
		
		public Internet seldeRix = null;
	}
	
	public final APInfo apInfo;
	public final String username;
	public final String password;
	public final byte[] blockData;
	public final int timeout;
	public final SettingCallback callback;
	public final SettingsHolder settings;
	
	/**
	 * These three are created in onPreExecute, not in the constructor, and are null until then.
	 */
	public TimeoutConfig config;
	public SecurityQueries securityHelper;
	public RequestSender session;
	
	/**
	 * Only stores its arguments; the helper objects are made later in onPreExecute. The password
	 * is turned into bytes with the platform default charset at each request.
	 */
	public ApSettingTask (APInfo apInfo, String username, String password, byte[] blockdata, SettingCallback callback, SettingsHolder settings, int timeout)
	{
		this.apInfo = apInfo;
		this.username = username;
		this.password = password;
		this.blockData = blockdata;
		this.callback = callback;
		this.settings = settings;
		this.timeout = timeout;
	}
	
	@Override
	public final void onPreExecute ()
	{
		config = new TimeoutConfig ();
		config.timeout = timeout;
		securityHelper = new SecurityQueries ();
		session = new RequestSender ();
		session.timeout = timeout;
	}
	
	@Override
	public final Object doInBackground (Object[] params)
	{
		ResultCode result = null;
		
		// One target, built from apInfo, is used by the band request and again by every query on
		// the shared session.
		RequestTarget target = RequestUtils.createRequester (apInfo);
		NapicdResult napicdResult = new NapicdResult ();
		
		Bufpkt2 bandPacket = new Bufpkt2 ();
		bandPacket.setTimeout (config.timeout);
		String.format ("%08X ", target.ip);
		// Reads the 11g band section into exBandSettings; only the transport code is checked here,
		// and the napicd result is not inspected.
		result = ResultCode.fromCode (bandPacket.getNapicdProxyCategoryBand (target.ip, target.port, blockData, target.mac, username, password.getBytes (), NapicdBandSectionID.CAT_BAND_11G.toInteger (), settings.exBandSettings, napicdResult));
		
		if (result == ResultCode.BUFPKT2_ERROR_SUCCESS)
		{
			publishProgress (new Integer[] { 20 });
			
			napicdResult = new NapicdResult ();
			// The child timer and device requests both go through this target and timerPacket.
			RequestTarget timerTarget = RequestUtils.createRequester (apInfo);
			Bufpkt2 timerPacket = new Bufpkt2 ();
			timerPacket.setTimeout (config.timeout);
			String.format ("%08X ", timerTarget.ip);
			result = ResultCode.fromCode (timerPacket.getNapicdProxyChildTimer (timerTarget.ip, timerTarget.port, blockData, timerTarget.mac, username, password.getBytes (), napicdResult, settings.childTimerEnable));
			
			if (result == ResultCode.BUFPKT2_ERROR_SUCCESS)
			{
				// The child timer reply must also carry an APPLY or OK napicd code, checked by
				// TimeoutConfig.isSuccess, before the device list is read.
				if (config.isSuccess (napicdResult))
				{
					napicdResult = new NapicdResult ();
					new Bufpkt2 ();
					timerPacket.setTimeout (config.timeout);
					String.format ("%08X ", timerTarget.ip);
					// Writes devices and templates into the holder's two lists.
					result = ResultCode.fromCode (timerPacket.getNapicdProxyDevicesAndTemplate (timerTarget.ip, timerTarget.port, blockData, timerTarget.mac, username, password.getBytes (), napicdResult, settings.devices, settings.deviceTemplates));
					
					if (result == ResultCode.BUFPKT2_ERROR_SUCCESS)
					{
						// A transport success can still carry a napicd failure. Its code is mapped
						// to the matching ResultCode, for example SETTEX_ERROR_BUSY to
						// BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY, and any code not listed maps to
						// BUFPKT2_ERROR_FAILURE.
						if (!config.isSuccess (napicdResult))
						{
							Objects.toString (napicdResult.getErrorCode ());
							result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_APPLY;
							switch (napicdResult.getErrorCode ())
							{
								case SETTEX_APPLY:
									break;
								case SETTEX_ERROR_BUSY:
									result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY;
									break;
								case SETTEX_ERROR_TIMEOUT:
									result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_TIMEOUT;
									break;
								case SETTEX_ERROR_DATA:
									result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_DATA;
									break;
								case SETTEX_ERROR_RETRY:
									result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_RETRY;
									break;
								case SETTEX_OK:
									result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_OK;
									break;
								default:
									result = ResultCode.BUFPKT2_ERROR_FAILURE;
									break;
							}
						}
					} else
					{
						result.toString ();
					}
				} else
				{
					// Applies the same mapping to the child timer reply, so the caller sees which
					// napicd error stopped the chain.
					Objects.toString (napicdResult.getErrorCode ());
					result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_APPLY;
					switch (napicdResult.getErrorCode ())
					{
						case SETTEX_APPLY:
							break;
						case SETTEX_ERROR_BUSY:
							result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY;
							break;
						case SETTEX_ERROR_TIMEOUT:
							result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_TIMEOUT;
							break;
						case SETTEX_ERROR_DATA:
							result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_DATA;
							break;
						case SETTEX_ERROR_RETRY:
							result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_RETRY;
							break;
						case SETTEX_OK:
							result = ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_OK;
							break;
						default:
							result = ResultCode.BUFPKT2_ERROR_FAILURE;
							break;
					}
				}
				
				// Reached with SUCCESS only when the band, child timer and device reads all
				// succeeded; otherwise the failure code is returned as it is, with progress left
				// at 20 or below.
				if (result == ResultCode.BUFPKT2_ERROR_SUCCESS)
				{
					int progress  = 40;
					publishProgress (new Integer[] { progress });
					
					// Any break PROGRESS jumps to the end of this block, skipping the remaining
					// queries and the final 100 report.
					PROGRESS:
					{
						// Security settings, only for APs that support them
						if (apInfo.isSupportSecurity ())
						{
							// An exception from any security step is caught, and the chain goes on
							// to the access token query with result keeping whatever value it last
							// had.
							try
							{
								//--- Step 1: the security status values
								result = securityHelper.queryGeneralSecurity (session, apInfo, username, password, blockData, 
										settings.pairingStatus, settings.licenseStatus, settings.securityEnable, settings.routerIdStatus);
								
								// A failed security query ends the chain, and its code becomes the
								// task's result.
								if (result != ResultCode.BUFPKT2_ERROR_SUCCESS)
								{
									break PROGRESS;
								} else
								{
									progress = 60;
									publishProgress (new Integer[] { progress });
								}
								
								//--- Step 2: the various security lists
								result = securityHelper.queryDeviceLists (session, apInfo, username, password, blockData, 
										settings.pairingDevices, settings.routerList, settings.licenseList);
								
								if (result != ResultCode.BUFPKT2_ERROR_SUCCESS)
								{
									break PROGRESS;
								} else
								{
									progress = 80;
									publishProgress (new Integer[] { progress });
								}
								
								//--- Step 3: get the UPnP block setting
								session.bufpkt.setTimeout (session.timeout);
								String.format ("%08X ", target.ip);
								result = ResultCode.fromCode (session.bufpkt.queryRequestSecurityUPnPBlockSetting (target.ip, target.port, blockData, target.mac, username, password.getBytes (), settings.upnpBlockSetting));
								
								if (result != ResultCode.BUFPKT2_ERROR_SUCCESS)
								{
									break PROGRESS;
								} else
								{
									try
									{
										settings.upnpBlockSetting.toString ();
									} catch (Exception e)
									{
										e.getMessage ();
									}
								}
							} catch (Exception e)
							{
								e.getMessage ();
							}
						}
						
						// Check if this AP has an access token; a failure here is not fatal
						MovingServiceAccessToken accessToken = new MovingServiceAccessToken ();
						session.bufpkt.setTimeout (session.timeout);
						String.format ("%08X ", target.ip);
						
						// A failed token query is treated as having no token rather than ending
						// the chain.
						if (ResultCode.fromCode (session.bufpkt.queryRequestMovingServiceAccessToken (target.ip, target.port, blockData, target.mac, username, password.getBytes (), accessToken)) == ResultCode.BUFPKT2_ERROR_SUCCESS)
							settings.hasAccessToken = accessToken.hasToken ();
						else
							settings.hasAccessToken = false;
						
						// Fetch the generation id if editing is supported
						if (apInfo.isSupportEdit ())
						{
							GenerationId generationId = new GenerationId ();
							session.bufpkt.setTimeout (session.timeout);
							String.format ("%08X ", target.ip);
							
							// A failed generation id read ends the chain without changing result,
							// so the caller sees the code left by the earlier steps with progress
							// short of 100. The wireless and Internet steps behave the same way.
							if (ResultCode.fromCode (session.bufpkt.queryRequestGenerationId (target.ip, target.port, blockData, target.mac, username, password.getBytes (), generationId)) == ResultCode.BUFPKT2_ERROR_SUCCESS)
								settings.generationId = generationId;
							else
								break PROGRESS;
						}
						
						//check for Wireless Settings
						if (apInfo.isSupportSsidKeyGet () || ((apInfo.isSupportEditWlanGuestport ()) && (apInfo.getDeviceMode () != APInfo.DeviceMode.WIRELESS_BRIDGE)))
						{
							// The Wlan query runs if SSID keys can be read, or if the guest port
							// can be edited and the device is not in wireless bridge mode. For
							// example, a bridge-mode AP with guest port editing but no SSID key
							// support skips it.
							Wlan wirelessLan = new Wlan ();
							session.bufpkt.setTimeout (session.timeout);
							String.format ("%08X ", target.ip);
							
							if (ResultCode.fromCode (session.bufpkt.queryRequestWlan (target.ip, target.port, blockData, target.mac, username, password.getBytes (), wirelessLan)) == ResultCode.BUFPKT2_ERROR_SUCCESS)
							{
								if (apInfo.isSupportSsidKeyGet ())
								{
									settings.wirelessInfos = wirelessLan.getWirelessInfoContainer ();
									settings.extenderInfos = wirelessLan.getExtenderInfo ();
								}
								
								// One Wlan reply may feed both parts, and each part is stored only
								// if its own feature flag is set. For example, a bridge-mode AP
								// with SSID key support still gets guest port info when it
								// supports guest port editing.
								if (apInfo.isSupportEditWlanGuestport ())
								{
									settings.guestportInfo = wirelessLan.getGuestportInfo ();
									// Records when the guest port info was read, using Calendar's
									// current time.
									settings.guestportTimeMillis = Calendar.getInstance ().getTimeInMillis ();
								}
							} else
							{
								break PROGRESS;
							}
						}
							
						//check for Internet Settings
						if (apInfo.isSupportEditInternetV4 () || apInfo.isSupportEditInternetV6 ())
						{
							// Runs if either IPv4 or IPv6 Internet editing is supported, and the
							// whole Internet reply is kept in seldeRix.
							Internet internetConfig = new Internet ();
							session.bufpkt.setTimeout (session.timeout);
							String.format ("%08X ", target.ip);
							
							if (ResultCode.fromCode (session.bufpkt.queryRequestInternet (target.ip, target.port, blockData, target.mac, username, password.getBytes (), internetConfig)) == ResultCode.BUFPKT2_ERROR_SUCCESS)
								settings.seldeRix = internetConfig;
							else
								break PROGRESS;
						}
						
						// Reached only when no step broke out of the block.
						progress = 100;
						publishProgress (new Integer[] { progress });
					}
				}
			} else
			{
				result.toString ();
			}
		}
		
		result.toString ();
		// The returned object becomes onPostExecute's argument.
		return result;
	}
	
	@Override
	public final void onPostExecute (Object object)
	{
		// doInBackground always returns a ResultCode, so this cast holds.
		ResultCode result = (ResultCode)object;
		
		// The callback may be null, in which case the result is dropped and the holder stays as
		// filled.
		if (callback != null)
			callback.onResult (result, settings);
	}
	
	@Override
	public final void onCancelled ()
	{
		
	}
	
	@Override
	public final void onProgressUpdate (Object[] values)
	{
		// Every publishProgress call passes a one-element Integer array, so the cast holds and
		// index 0 is the percent.
		Integer[] progressSteps = (Integer[])values;
		
		if (callback != null)
			callback.onProgress (progressSteps[0]);
	}
}
