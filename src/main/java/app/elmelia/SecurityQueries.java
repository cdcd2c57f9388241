/*
 * Sends chained security queries to the router target derived from an APInfo, stopping at the
 * first failure. Each method builds one RequestTarget and reuses its ip, port and mac for every
 * request. The caller's status objects or lists are filled through the sender, and the last
 * ResultCode obtained is returned.
 */
package app.elmelia;

import java.util.ArrayList;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusEnable;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRouterID;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;

public final class SecurityQueries {
    /**
     * Sends the security status request first. The router-ID request goes out only if that
     * succeeds. Returns the first failing code, or the router-ID code. The status objects are
     * handed straight to the sender calls. password is encoded with the platform default
     * charset, and a null value throws before anything is sent.
     */
    public static Bufpkt2.ResultCode queryGeneralSecurity(RequestSender sender, APInfo apInfo, String userName, String password, byte[] clientId, SecurityStatusPairing securityStatusPairing, SecurityStatusLicense securityStatusLicense, SecurityStatusEnable securityStatusEnable, SecurityStatusRouterID securityStatusRouterID) {
        Bufpkt2.ResultCode requestSecurityStatus;
        RequestTarget createRequester = RequestUtils.createRequester(apInfo);
        requestSecurityStatus = sender.sendSecurityStatusRequest(createRequester.ip, createRequester.port, clientId, createRequester.mac, userName, password.getBytes(), securityStatusPairing, securityStatusLicense, securityStatusEnable);
        requestSecurityStatus.toString();
        if (requestSecurityStatus == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            securityStatusEnable.getSecurity();
            securityStatusEnable.getParental();
            securityStatusEnable.getSecurityVulnerability();
            requestSecurityStatus = sender.sendSecurityStatusRouterIdRequest(createRequester.ip, createRequester.port, clientId, createRequester.mac, userName, password.getBytes(), securityStatusRouterID);
            requestSecurityStatus.toString();
            if (requestSecurityStatus != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                requestSecurityStatus.toString();
            }
        } else {
            requestSecurityStatus.toString();
        }
        return requestSecurityStatus;
    }

    /**
     * Runs three list queries in order: UPnP block settings, block devices, then content filter
     * settings. Each one runs only after the previous returned BUFPKT2_ERROR_SUCCESS. Returns the
     * first non-success code, or the third call's code, and lists after a failure are not filled
     * by this call. Unlike queryGeneralSecurity, it calls sender.bufpkt directly and converts the
     * raw int codes with ResultCode.fromCode. password must be non-null, since it is encoded for
     * each call.
     */
    public static Bufpkt2.ResultCode queryDeviceLists(RequestSender sender, APInfo apInfo, String userName, String password, byte[] clientId, ArrayList upnpBlockList, ArrayList blockDeviceList, ArrayList contentFilterList) {
        Bufpkt2.ResultCode fromCode;
        RequestTarget createRequester = RequestUtils.createRequester(apInfo);
        // The timeout is set from sender.timeout before each of the three queries, not once.
        sender.bufpkt.setTimeout(sender.timeout);
        String.format("%08X ", createRequester.ip);
        fromCode = Bufpkt2.ResultCode.fromCode(sender.bufpkt.queryRequestSecurityUPnPBlockDeviceSettingList(createRequester.ip, createRequester.port, clientId, createRequester.mac, userName, password.getBytes(), upnpBlockList));
        fromCode.toString();
        if (fromCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            fromCode.toString();
        } else {
            sender.bufpkt.setTimeout(sender.timeout);
            String.format("%08X ", createRequester.ip);
            fromCode = Bufpkt2.ResultCode.fromCode(sender.bufpkt.queryRequestSecurityBlockDeviceList(createRequester.ip, createRequester.port, clientId, createRequester.mac, userName, password.getBytes(), blockDeviceList));
            fromCode.toString();
            if (fromCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                fromCode.toString();
            } else {
                sender.bufpkt.setTimeout(sender.timeout);
                String.format("%08X ", createRequester.ip);
                fromCode = Bufpkt2.ResultCode.fromCode(sender.bufpkt.queryRequestSecurityContentFilterSettingList(createRequester.ip, createRequester.port, clientId, createRequester.mac, userName, password.getBytes(), contentFilterList));
                fromCode.toString();
                if (fromCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    fromCode.toString();
                } else {
                    fromCode.toString();
                }
            }
        }
        return fromCode;
    }
}
