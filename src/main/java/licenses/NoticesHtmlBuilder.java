/*
 * Turns a list of notices into one HTML page. The caller sets notices and style, then calls build,
 * which writes the head with the style, one block per notice, and the closing tags. Licence texts
 * are loaded through the activity the first time they are needed and kept on each LicenseText.
 */
package licenses;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.data.LicenseText;
import app.model.ParcelData;

/**
 * Builds the HTML page of the licences dialog: one entry per notice (name with its link, the
 * copyright, then the licence text), styled by {@link #style}.
 */
public final class NoticesHtmlBuilder {
    public final FragmentActivity activity;
    public List<ParcelData> notices;
    /** CSS of the page. */
    public String style = "";

    public NoticesHtmlBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public String build() {
        StringBuilder html = new StringBuilder(500);
        html.append("<!DOCTYPE html><html><head><style type=\"text/css\">").append(style).append("</style></head><body>");
        // With notices unset, the page has an empty body.
        if (notices != null) {
            for (ParcelData notice : notices) {
                appendNotice(html, notice);
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    private void appendNotice(StringBuilder html, ParcelData notice) {
        html.append("<ul><li>").append(notice.name);
        String url = notice.address;
        if (url != null && url.length() > 0) {
            html.append(" (<a href=\"").append(url).append("\" target=\"_blank\">").append(url).append("</a>)");
        }
        html.append("</li></ul><pre>");
        if (notice.token != null && notice.token.length() > 0) {
            html.append(notice.token).append("<br/><br/>");
        }
        html.append(licenseText(notice.payload)).append("</pre>");
    }

    /** The licence text, read once per licence object (LicenseText.licenseCache). */
    private String licenseText(LicenseText license) {
        if (license == null) {
            return "";
        }
        if (license.licenseCache == null) {
            license.licenseCache = license.getLicenseText(activity);
        }
        return license.licenseCache;
    }
}
