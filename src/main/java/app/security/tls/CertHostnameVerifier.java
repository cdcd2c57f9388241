/*
 * Decides whether a TLS peer's certificate covers the host being contacted, using only its subject
 * alternative names. verify takes the first peer certificate from the session and hands it to
 * verifyHostname, and it treats an SSLException as a mismatch. A host that matches
 * HostUtils.IP_ADDRESS is compared only against IP entries (type 7). Any other host is compared
 * against DNS entries (type 2), where a single leading "*." wildcard is honoured. The subject
 * common name is never consulted.
 */
package app.security.tls;

import httputil.HostUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * Shared instance; the verifier holds no per-call state, so one object can serve every
     * connection.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    // IP address entries (type 7) followed by DNS name entries (type 2)
    public static ArrayList allSubjectAltNames(X509Certificate x509Certificate) {
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        List<String> subjectAltNames2 = getSubjectAltNames(x509Certificate, 2);
        ArrayList arrayList = new ArrayList(subjectAltNames.size() + subjectAltNames2.size());
        arrayList.addAll(subjectAltNames);
        arrayList.addAll(subjectAltNames2);
        return arrayList;
    }

    /**
     * Collects the values of entries whose first element equals type. It skips entries with fewer
     * than two elements, a null type or a null value. A certificate without the extension, or one
     * whose extension fails to parse, yields an empty list rather than an exception.
     */
    public static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                // This branch and the catch return an immutable list, while the normal path
                // returns a fresh ArrayList, so callers must not modify the result.
                return Collections.emptyList();
            }
            for (List list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer entryType = (Integer) list.get(0);
                    if (entryType == null || entryType.intValue() != type) {
                        continue;
                    }
                    String name = (String) list.get(1);
                    if (name != null) {
                        arrayList.add(name);
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    public static boolean verifyHostname(String host, X509Certificate x509Certificate) {
        // IP literals need an exact, case-insensitive match with an IP entry; wildcards play no
        // part here.
        if (HostUtils.IP_ADDRESS.matcher(host).matches()) {
            List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
            for (int i = 0; i < subjectAltNames.size(); i++) {
                if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                    return true;
                }
            }
            return false;
        }
        // Locale.US keeps case folding independent of the device locale, e.g. a Turkish dotless i.
        String lowerCase = host.toLowerCase(Locale.US);
        Iterator<String> it = getSubjectAltNames(x509Certificate, 2).iterator();
        while (it.hasNext()) {
            String altName = it.next();
            boolean equals = false;
            // An empty host or entry, or one that starts with a dot or ends with two dots, never
            // matches; the loop moves on to the next entry.
            if (!(lowerCase == null || lowerCase.length() == 0 || lowerCase.startsWith(".") || lowerCase.endsWith("..") || altName == null || altName.length() == 0 || altName.startsWith(".") || altName.endsWith(".."))) {
                // Both sides get exactly one trailing dot, so "example.com" and "example.com."
                // compare equal; the check stops the host from growing on later iterations.
                if (!lowerCase.endsWith(".")) {
                    lowerCase = lowerCase + ".";
                }
                String pattern = !altName.endsWith(".") ? altName + "." : altName;
                pattern = pattern.toLowerCase(Locale.US);
                if (!pattern.contains("*")) {
                    equals = lowerCase.equals(pattern);
                } else if (pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1 && lowerCase.length() >= pattern.length() && !"*.".equals(pattern)) {
                    String substring = pattern.substring(1);
                    if (lowerCase.endsWith(substring)) {
                        int length = lowerCase.length() - substring.length();
                        // the wildcard may only stand for a single label
                        if (length <= 0 || lowerCase.lastIndexOf(46, length - 1) == -1) {
                            equals = true;
                        }
                    }
                }
            }
            if (equals) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index 0 of getPeerCertificates is the peer's own certificate, and the cast assumes an X.509
     * chain. SSLPeerUnverifiedException is an SSLException, so an unverified peer yields false.
     */
    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            return verifyHostname(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
