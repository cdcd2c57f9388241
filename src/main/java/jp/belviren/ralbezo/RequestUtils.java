/*
 * Turns a Bufpkt2.ResultCode into a localized error message and builds a RequestTarget holding an
 * AP's IP, port and MAC for the request senders.
 */
package jp.belviren.ralbezo;

import android.content.Context;

import java.nio.ByteBuffer;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.R;

public final class RequestUtils {
  /**
   * The switch is keyed on the enum's ordinal, so reordering ResultCode constants changes which
   * message is shown. Ordinals 0, 3, 20 to 22 and anything above 26 get the generic failure
   * message.
   */
  public static String getStatusMessage(Context context, Bufpkt2.ResultCode returnValue) {
    int stringId;
    // 結果コードの序数ごとに表示するメッセージを選ぶ
    switch (returnValue.ordinal()) {
      case 1:
        stringId = R.string.bufpkt2_error_malloc;
        break;
      case 2:
        stringId = R.string.bufpkt2_error_socket;
        break;
      case 4:
        stringId = R.string.bufpkt2_error_invalid_handle;
        break;
      case 5:
      // Ordinals 5 and 18 share the parameter message.
      case 18:
        stringId = R.string.bufpkt2_error_parameter;
        break;
      case 6:
        stringId = R.string.bufpkt2_error_buffer_too_short;
        break;
      case 7:
      // Ordinals 7 and 17 share the no-reply message.
      case 17:
        stringId = R.string.bufpkt2_error_no_reply;
        break;
      case 8:
        stringId = R.string.bufpkt2_error_password;
        break;
      case 9:
        stringId = R.string.bufpkt2_error_invalid_mode;
        break;
      case 10:
        stringId = R.string.bufpkt2_error_send;
        break;
      case 11:
        stringId = R.string.bufpkt2_error_login;
        break;
      case 12:
        stringId = R.string.bufpkt2_error_random;
        break;
      case 13:
        stringId = R.string.bufpkt2_error_duplicate;
        break;
      case 14:
        stringId = R.string.bufpkt2_error_not_implement;
        break;
      case 15:
        stringId = R.string.bufpkt2_error_group_open_enc;
        break;
      case 16:
        stringId = R.string.napicd_settex_error_busy;
        break;
      case 19:
        stringId = R.string.bufpkt2_error_connect;
        break;
      case 23:
        // The same busy message is also used for ordinal 16.
        stringId = R.string.napicd_settex_error_busy;
        break;
      case 24:
        stringId = R.string.napicd_settex_error_timeout;
        break;
      case 25:
        stringId = R.string.napicd_settex_error_data;
        break;
      case 26:
        stringId = R.string.napicd_settex_error_retry;
        break;
      default:
        stringId = R.string.bufpkt2_error_failure;
        break;
    }
    return context.getString(stringId);
  }


	/**
	 * Copies the AP's LAN address, TCP port and MAC into a new target.
	 */
	public static RequestTarget createRequester(APInfo apInfo) {
		final RequestTarget deviceInfo = new RequestTarget();
      	deviceInfo.ip = ByteBuffer.wrap(apInfo.getLANipaddr_getAddress()).getInt();
      	deviceInfo.port = apInfo.getTcp_ip_port();
      	// The MAC array is stored as returned by APInfo.
      	deviceInfo.mac = apInfo.getLAN_macAddress();

		return deviceInfo;
	}

    /**
     * リクエスト送信先情報。
     */
    public static final class RequestTarget {
        public int ip;	        // APの IP アドレス
        public int port;	    // APのTCP/IP ポート
        public byte[] mac;		// APのMACアドレス
    }
}
