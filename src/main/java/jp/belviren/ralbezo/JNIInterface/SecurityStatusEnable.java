/*
 * Holds three service switches as int flags, each 0 (off) until its setter runs.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Switches of the security service: security, parental (content filter) and vulnerability
 * (UPnP block).
 */
public class SecurityStatusEnable implements Serializable {
    /** 1 = on, 0 = off. */
    private int security;
    /**
     * Uses the same 1 or 0 coding as security; the setters store any int as given, so e.g. 2 stays
     * 2.
     */
    private int parental;
    private int securityVulnerability;

    public int getSecurity() { return security; }
    public int getParental() { return parental; }
    public int getSecurityVulnerability() { return securityVulnerability; }
    public void setSecurity(int security) { this.security = security; }
    public void setParental(int parental) { this.parental = parental; }
    public void setSecurityVulnerability(int securityVulnerability) { this.securityVulnerability = securityVulnerability; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
