package jp.belviren.ralbezo;

import android.content.Context;

import java.nio.ByteBuffer;

import jp.belviren.ralbezo.JNIInterface.APInfo;

/**
 * These helpers turn a ResultCode into a message and an APInfo into a request target.
 */
public final class RequestUtils {
  public static String getStatusMessage(Context context, Bufpkt2.ResultCode returnValue) {
    int stringId;
    // 結果コードの序数ごとに表示するメッセージを選ぶ
    switch (returnValue.ordinal()) {
      case 1:
        stringId = 2131820968;
        break;
      case 2:
        stringId = 2131820975;
        break;
      case 4:
        stringId = 2131820965;
        break;
      case 5:
      case 18:
        stringId = 2131820971;
        break;
      case 6:
        stringId = 2131820959;
        break;
      case 7:
      case 17:
        stringId = 2131820969;
        break;
      case 8:
        stringId = 2131820972;
        break;
      case 9:
        stringId = 2131820966;
        break;
      case 10:
        stringId = 2131820974;
        break;
      case 11:
        stringId = 2131820967;
        break;
      case 12:
        stringId = 2131820973;
        break;
      case 13:
        stringId = 2131820961;
        break;
      case 14:
        stringId = 2131820970;
        break;
      case 15:
        stringId = 2131820963;
        break;
      case 16:
        stringId = 2131821656;
        break;
      case 19:
        stringId = 2131821020;
        break;
      case 23:
        stringId = 2131821656;
        break;
      case 24:
        stringId = 2131821659;
        break;
      case 25:
        stringId = 2131821657;
        break;
      case 26:
        stringId = 2131821658;
        break;
      default:
        // Ordinals 0, 3, 20 to 22, and any ordinal above 26 get this default string resource.
        stringId = 2131820962;
        break;
    }
    return context.getString(stringId);
  }


	public static RequestTarget createRequester(APInfo apInfo) {
		final RequestTarget deviceInfo = new RequestTarget();
      	deviceInfo.ip = ByteBuffer.wrap(apInfo.getLANipaddr_getAddress()).getInt();
      	deviceInfo.port = apInfo.getTcp_ip_port();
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
