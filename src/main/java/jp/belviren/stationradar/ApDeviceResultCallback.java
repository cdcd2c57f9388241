/*
 * Stores the two lists gathered for one access point in that access point's device database, then
 * hands the result on to the wrapped callback. The lists are read only when onResult fires, so
 * whoever triggers it must have filled them by then. The database is chosen per access point by
 * its LAN MAC address string.
 */
package jp.belviren.stationradar;

import app.database.dao.DeviceInfoFactory;

import java.util.ArrayList;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.database.DataBaseDevice;

public final class ApDeviceResultCallback implements RalbeZoClient.DiscoveryCallback
{
    public final MainActivity activity;
    public final APInfo apInfo;
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final RalbeZoClient.DiscoveryCallback parentCallback;

    public ApDeviceResultCallback(MainActivity activity, APInfo apInfo, ArrayList firstList, ArrayList secondList, RalbeZoClient.DiscoveryCallback callback)
    {
        this.activity = activity;
        this.apInfo = apInfo;
        this.firstList = firstList;
        this.secondList = secondList;
        parentCallback = callback;
    }

    @Override
    public final void onResult(Bufpkt2.ResultCode errorCode, Object result)
    {
        // The database is keyed by the LAN MAC address with colons, as its readers name it.
        final String macAddress = apInfo.getLAN_macAddresstoString();
        final DataBaseDevice deviceDatabase = activity.getDeviceDatabase(macAddress);
        // Each table is emptied before its list is inserted, so afterwards it holds exactly the
        // new list; this happens whatever errorCode says.
        deviceDatabase.getStationInfoDao().deleteAll();
        DeviceInfoFactory.insertStationInfos(deviceDatabase, firstList);
        deviceDatabase.getStationDao().deleteAll();
        DeviceInfoFactory.insertDeviceInfos(deviceDatabase, secondList);
        parentCallback.onResult(errorCode, result);
    }
}
