/*
 * Base type for license texts: each subclass picks a raw resource id and hands it to
 * readRawResource. That method reads the resource line by line into one string and turns read
 * failures into an unchecked exception. The base class holds a licenseCache field, which starts as
 * null.
 */
package app.data;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

public abstract class LicenseText implements Serializable {
    public String licenseCache;

    public LicenseText() {
        licenseCache = null;
    }

    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Each line gets lineSeparator appended, so the result always ends with a separator when the
     * resource has any lines, and an empty resource yields an empty string.
     */
    public static String readRawResource(int resourceId, Context context) {
        BufferedReader reader = null;
        try {
            InputStream is = context.getResources().openRawResource(resourceId);
            if (is == null) {
                throw new IOException("Error opening license file.");
            }
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder b = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                b.append(line).append(lineSeparator);
            }
            return b.toString();
        } catch (IOException e) {
            // IOException is rethrown as IllegalStateException, so callers never handle a checked
            // exception; the finally block still closes the reader and drops any failure from
            // close.
            throw new IllegalStateException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public abstract String getLicenseText(FragmentActivity activity);
}
