package stubs.ralbezo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.Pair;
import app.dataset.DataSetCrypto;
import app.tlv.TlvDecoder;
import app.tlv.TlvEncoder;
import jp.belviren.decodesettinglib.generic.CommonContainer;
import jp.belviren.decodesettinglib.generic.GenericSetting;
import jp.belviren.decodesettinglib.generic.types.MacAddress;
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer;
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer;
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer;
import jp.belviren.decodesettinglib.swig.ShadowDecryptAsSettingJNI;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

/**
 * STAND-IN for the router's own cloud backup, which runs in its firmware: once it holds the
 * account's service token (set by the app's backup wizard), the router saves its settings to the
 * account, as the cloud behind the web API (ixvazo.webapi.baseUrl; StandInCloud here) keeps them.
 * The settings are the TLV setting of the data sets (GenericSetting: product, firmware, LAN MAC,
 * mode and the Wi-Fi SSIDs), encrypted for the account with the data set cipher, and uploaded
 * with the token: the account's user id, an upload URL for the data set, then the data set.
 * The other way, a data set restored by the app (the moving service's setting data) is the same
 * TLV setting: {@link #restore} takes its Wi-Fi SSIDs and keys. An older router has no cloud
 * backup: it saves its settings as a file ({@link #settingFile}, served by RouterWebServer).
 */
public final class CloudBackup {
    private static final Gson gson = new Gson();

    private CloudBackup() {}

    /** Backs up [r]'s settings with its service token; false when the cloud did not take them. */
    public static boolean backUp(StandInRouter r) {
        String base = System.getProperty("ixvazo.webapi.baseUrl");
        if (base == null || r.serviceToken == null) return false;
        String token = new String(r.serviceToken, StandardCharsets.UTF_8);
        try {
            String userId = call("GET", base + "users/me", token, null).get("user_id").getAsString();
            Pair<byte[], ?> data = new DataSetCrypto().encrypt(userId, TlvEncoder.encode(setting(r)));
            if (!(data instanceof Pair.Copy)) return false;
            JsonObject dataSet = new JsonObject();
            dataSet.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date()));
            dataSet.addProperty("category", "Wireless Router");
            dataSet.addProperty("product", r.productName);
            dataSet.addProperty("product_version", r.fwVersion);
            dataSet.addProperty("mac_address", new MacAddress(r.lanMac.clone()).toString());
            dataSet.addProperty("device_id", r.deviceId);
            String url = call("POST", base + "datasets/upload_url", token, dataSet).get("url").getAsString();
            dataSet.addProperty("data_common", Base64.getEncoder().encodeToString(data.getFirst()));
            call("PUT", url, null, dataSet);
            return true;
        } catch (IOException e) {
            // The cloud cannot be reached or refused: the router tries again at its next backup.
            return false;
        }
    }

    /** The router's settings as the data sets' TLV setting. */
    static GenericSetting setting(StandInRouter r) {
        GenericSetting setting = new GenericSetting();
        CommonContainer common = setting.common;
        common.Format_version = GenericSetting.FORMAT_VERSION;
        common.Product_name = r.productName;
        common.FW_version = r.fwVersion;
        common.Hardware_sw = CommonContainer.HardwareSwitch.Router;
        common.Mode = CommonContainer.RunMode.Router;
        common.Hardware_macaddr = new MacAddress(r.lanMac.clone());
        List<WLanPhyInfoContainer> phys = new ArrayList<>();
        for (Wlinfo wl : r.wireless) {
            WLanSsidInfoContainer ssid = new WLanSsidInfoContainer();
            ssid.Wlan_ssid_name = wl.getSsid();
            ssid.Wlan_ssid_enable = true;
            ssid.Wlan_ssid_type = WLanSsidInfoContainer.SSIDType.SSID1;
            ssid.Wlan_ssid_enc_key = wl.getSsidKey();
            WLanPhyInfoContainer phy = new WLanPhyInfoContainer();
            phy.Wlan_phy_type = wl.getChannel() <= 14 ? WLanPhyInfoContainer.PhyType.BandWidth24GHz : WLanPhyInfoContainer.PhyType.BandWidth5GHz;
            phy.Wlan_phy_enabled = true;
            phy.Wlan_ssid_info_num = 1;
            phy.Wlan_ssid_info_container = new WLanSsidInfoContainer[]{ssid};
            phys.add(phy);
        }
        WLanContainer wireless = new WLanContainer();
        wireless.Wlan_phy_info_num = phys.size();
        wireless.Wlan_phy_info_container = phys.toArray(new WLanPhyInfoContainer[0]);
        setting.wireless = wireless;
        return setting;
    }

    /** Writes the Wi-Fi of the TLV setting [data] into [r], band by band; false when it does not decode. */
    static boolean restore(StandInRouter r, byte[] data) {
        GenericSetting setting;
        try {
            setting = (GenericSetting) TlvDecoder.decode(GenericSetting.class, new DataInputStream(new ByteArrayInputStream(data)), null);
        } catch (Exception e) {
            return false;
        }
        if (setting.wireless == null || setting.wireless.Wlan_phy_info_container == null) return true;
        for (WLanPhyInfoContainer phy : setting.wireless.Wlan_phy_info_container) {
            if (phy.Wlan_ssid_info_container == null || phy.Wlan_ssid_info_container.length == 0) continue;
            WLanSsidInfoContainer ssid = phy.Wlan_ssid_info_container[0];
            for (Wlinfo wl : r.wireless) {
                boolean band24 = wl.getChannel() <= 14;
                if (band24 != (phy.Wlan_phy_type == WLanPhyInfoContainer.PhyType.BandWidth24GHz)) continue;
                if (ssid.Wlan_ssid_name != null) {
                    wl.setSsid(ssid.Wlan_ssid_name);
                    wl.setSsidlen(ssid.Wlan_ssid_name.length());
                }
                if (ssid.Wlan_ssid_enc_key != null) wl.setSsidKey(ssid.Wlan_ssid_enc_key);
            }
        }
        return true;
    }

    /**
     * The settings file an older router saves (as_setting.bin): its settings as key=value text,
     * encrypted in the first format of the stand-in decrypter, keyed with the router's LAN MAC.
     */
    static byte[] settingFile(StandInRouter r) {
        String mac = new MacAddress(r.lanMac.clone()).toString();
        StringBuilder text = new StringBuilder()
                .append("curr_fw_ver=").append(r.fwVersion).append('\n')
                .append("lan_hwaddr=").append(mac).append('\n')
                .append("model_firmware=").append(r.productName).append('\n');
        if (!r.wireless.isEmpty()) text.append("WIFISsid1Multi=").append(r.wireless.get(0).getSsid()).append('\n');
        try {
            return ShadowDecryptAsSettingJNI.encrypt(ShadowDecryptAsSettingJNI.FORMAT_1, text.toString(), mac, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject call(String method, String url, String token, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("x-api-key", System.getProperty("ixvazo.webapi.apiKey", ""));
        if (token != null) connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        if (status != 200) throw new IOException(method + " " + url + ": " + status);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject out = gson.fromJson(in, JsonObject.class);
            return out == null ? new JsonObject() : out;
        }
    }
}
