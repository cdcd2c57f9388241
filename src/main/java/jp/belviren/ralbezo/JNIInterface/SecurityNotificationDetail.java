/*
 * Holds one notification as flat fields: a time in epoch milliseconds, int codes for type, action
 * and category, counts and a port, and the incident id and the local and remote addresses as
 * strings. Every string starts as the empty string, so a getter returns null only if null was
 * passed to its setter, and every number starts at 0. No field is checked against another or
 * derived from one.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * One security notification (a blocked threat or a UPnP event, type 8).
 */
public class SecurityNotificationDetail implements Serializable {
    /** Epoch milliseconds. */
    private long time;
    private int type;
    private int action;
    private int detect_count;
    private int external_port;
    private int incident_category;
    private String incident_id = "";
    private String local_ip = "";
    private String local_mac = "";
    private String remote_fqdn = "";
    private String remote_ip = "";

    public long getTime() { return time; }
    public int getType() { return type; }
    public int getAction() { return action; }
    public int getDetect_count() { return detect_count; }
    public int getExternal_port() { return external_port; }
    public int getIncident_category() { return incident_category; }
    public String getIncident_id() { return incident_id; }
    public String getLocal_ip() { return local_ip; }
    public String getLocal_mac() { return local_mac; }
    public String getRemote_fqdn() { return remote_fqdn; }
    public String getRemote_ip() { return remote_ip; }

    /**
     * Expects milliseconds since the epoch; passing seconds would make the time a thousand times
     * too small.
     */
    public void setTime(long time) { this.time = time; }
    public void setType(int type) { this.type = type; }
    public void setAction(int action) { this.action = action; }
    public void setDetect_count(int detect_count) { this.detect_count = detect_count; }
    public void setExternal_port(int external_port) { this.external_port = external_port; }
    public void setIncident_category(int incident_category) { this.incident_category = incident_category; }
    public void setIncident_id(String incident_id) { this.incident_id = incident_id; }
    public void setLocal_ip(String local_ip) { this.local_ip = local_ip; }
    public void setLocal_mac(String local_mac) { this.local_mac = local_mac; }
    public void setRemote_fqdn(String remote_fqdn) { this.remote_fqdn = remote_fqdn; }
    public void setRemote_ip(String remote_ip) { this.remote_ip = remote_ip; }

    /**
     * Dumps all eleven fields through FieldDump, including the local and remote addresses.
     */
    public String toString() {
        return FieldDump.describe(this);
    }
}
