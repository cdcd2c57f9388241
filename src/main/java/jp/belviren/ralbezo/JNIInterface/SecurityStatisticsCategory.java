/*
 * Records one device's use of one filter category: the category id, the time spent in
 * milliseconds, and the accept, block and traffic counts. All of these are longs except the id,
 * and all stay 0 until set.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Use of one filter category by one device.
 */
public class SecurityStatisticsCategory implements Serializable {
    /** 1-based filter category id. */
    private int category;
    /** Milliseconds spent in the category. */
    private long time_count;
    /**
     * Stored independently of block_count; nothing here keeps a total of the two.
     */
    private long accept_count;
    private long block_count;
    private long traffic_count;

    public int getCategory() { return category; }
    /**
     * Milliseconds, so 90000 means a minute and a half; dividing by 60000 gives minutes.
     */
    public long getTime_count() { return time_count; }
    public long getAccept_count() { return accept_count; }
    public long getBlock_count() { return block_count; }
    public long getTraffic_count() { return traffic_count; }

    public void setCategory(int category) { this.category = category; }
    public void setTime_count(long time_count) { this.time_count = time_count; }
    public void setAccept_count(long accept_count) { this.accept_count = accept_count; }
    public void setBlock_count(long block_count) { this.block_count = block_count; }
    public void setTraffic_count(long traffic_count) { this.traffic_count = traffic_count; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
