/*
 * Fetches traffic statistics for seven days from one access point into the caller's
 * SecurityStatisticsDay array and reports one status to the callback. For each day, the entry's
 * device list is cleared and then filled by a bufpkt query that passes the loop index as the day
 * number. The client timeout is reapplied before every query.
 */
package app.elmelia;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDay;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;

import app.settings3.TrafficStatisticsFragment.Callbacks.StatisticsDayCallback;

public final class StatisticsDayTask implements Runnable {
    public final APInfo apInfo;
    public final StatisticsDayCallback callback;
    public final byte[] cr;
    /**
     * When not null, the array must hold at least seven entries, because run indexes positions 0
     * through 6.
     */
    public final SecurityStatisticsDay[] statisticsDay;
    public final RalbeZoClient ralbeZoClient;
    public final String username;
    public final String password;

    public StatisticsDayTask(APInfo apInfo, StatisticsDayCallback statisticsDayCallback, SecurityStatisticsDay[] securityStatisticsDayArr, RalbeZoClient ralbeZoClient, byte[] cr, String username, String password) {
        this.apInfo = apInfo;
        this.callback = statisticsDayCallback;
        this.statisticsDay = securityStatisticsDayArr;
        this.ralbeZoClient = ralbeZoClient;
        this.cr = cr;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        RequestUtils.RequestTarget requester = RequestUtils.createRequester(this.apInfo);
        // The code starts as BUFPKT2_ERROR_FAILURE, so a null array is reported as a failure
        // without any query being sent.
        Bufpkt2.ResultCode resultCode = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
        SecurityStatisticsDay[] days = this.statisticsDay;
        if (days != null) {
            // one query per day of the week
            for (int i = 0; i < 7; i++) {
                // Each day is cleared just before its own query. If day 3 fails, for example, days
                // 0 to 2 hold new data, day 3 has been cleared, and days 4 to 6 keep whatever they
                // held before.
                days[i].getDevices().clear();
                Object[] formatArgs = new Object[1];
                int ip = requester.ip;
                int port = requester.port;
                byte[] mac = requester.mac;
                // The password is re-encoded with the platform default charset on every pass.
                byte[] bytes = this.password.getBytes();
                SecurityStatisticsDay securityStatisticsDay = days[i];
                RalbeZoClient ralbeZoClient = this.ralbeZoClient;
                ralbeZoClient.bufpkt.setTimeout(ralbeZoClient.timeout);
                formatArgs[0] = ip;
                String.format("%08X ", formatArgs);
                resultCode = Bufpkt2.ResultCode.fromCode(ralbeZoClient.bufpkt.queryRequestSecurityStatisticsDay(ip, port, this.cr, mac, this.username, bytes, i, securityStatisticsDay));
                if (resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) break;
            }
            resultCode.toString();
        }
        // The first failed day ends the queries and is reported; otherwise the last day's success.
        this.callback.onResult(ConnectionManager.toStatusCode(resultCode), null);
    }
}
