/*
 * Static helpers for screens: converting dp to pixels and counting days, reading theme colours,
 * turning result codes and action statuses into user messages, decoding hex, deep copying through
 * Java serialization, and tinting menu icons. getActionErrorText first rewrites the action status
 * into a result code and then takes the same path as getErrorText through
 * RequestUtils.getStatusMessage. No state is kept.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.stationradar.R;

public final class ViewUtil {

    /**
     * The added 0.5 rounds to the nearest pixel once a caller casts to int: 100 dp at density 3
     * gives 300.5, which casts to 300.
     */
    public static float dpToPx(int dp, Context context) {
        return (context.getResources().getDisplayMetrics().density * (float) dp) + 0.5f;
    }

    public static int daysBetween(Calendar cal1, Calendar cal2) {
        // Whole days, truncated toward zero: 36 hours apart gives 1, and -36 hours gives -1. A
        // 23-hour span across a clock change counts as 0.
        return (int) ((cal1.getTimeInMillis() - cal2.getTimeInMillis()) / 86400000);
    }

    @SuppressLint("ResourceType")
    public static int getThemeAttributeData(FragmentActivity activity, int attribute) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        // Passing true follows references to the final value. An attribute that doesn't resolve
        // leaves the type outside the colour range, so the method returns 0.
        theme.resolveAttribute(attribute, typedValue, true);
        typedValue.toString();
        int type = typedValue.type;
        // Only color value types (28..31) carry usable data.
        if (type < 28 || type > 31) {
            return 0;
        }
        return typedValue.data;
    }

    public static String getErrorText(Context context, Bufpkt2.ResultCode result) {
        // Results with ordinal 8 get one fixed action-error text, and all other results get
        // RequestUtils' message.
        if (result.ordinal() != 8) {
            return RequestUtils.getStatusMessage(context, result);
        }
        return context.getString(R.string.config_actionerrStringfalse);
    }


    /**
     * Three statuses are handled before the result code. GenerationUnmatch returns its own text.
     * SettingsUpdate returns a text naming errorKey, or becomes FAILURE when there is no key.
     * SystemBusy becomes the BUSY result. The last two then drop the status, so only the result
     * decides the message after that.
     */
    public static String getActionErrorText(Context context, Bufpkt2.ResultCode result, ReplyAction.ActionStatus actionStatus, String errorKey) {
        String text;

        if (actionStatus != null) {
            switch (actionStatus) {
                case ActionErrSystemBusy:
                    result = Bufpkt2.ResultCode.BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY;
                    actionStatus = null;
                    break;
                case ActionErrGenerationUnmatch:
                    text = context.getString(R.string.config_actionerrgenerationunmatch);
                    return text;
                case ActionErrSettingsUpdate:
                    if (errorKey != null) {
                        text = context.getString(R.string.config_actionerrupdate, errorKey);
                        return text;
                    }
                    result = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
                    actionStatus = null;
                    break;
                default:
                    break;
            }
        }

        // When the result's ordinal is 8, any remaining status is ignored and the fixed text is
        // returned.
        if (result.ordinal() != 8) {
            if (actionStatus != null) {
                switch (actionStatus) {
                    case ActionErrInvalidparam:
                        result = Bufpkt2.ResultCode.BUFPKT2_ERROR_INVALID_MODE;
                        break;
                    case ActionErrResourceFull:
                        result = Bufpkt2.ResultCode.BUFPKT2_ERROR_MALLOC;
                        break;
                    case ActionErrSystemBusy:
                        result = Bufpkt2.ResultCode.BUFPKT2_ERROR_NO_REPLY;
                        break;
                    default:
                        break;
                }
            }
            return RequestUtils.getStatusMessage(context, result);
        }

        return context.getString(R.string.config_actionerrStringfalse);
    }

    /**
     * Each pair of hex digits becomes one byte, and a trailing odd character is ignored: "0A1b"
     * gives {0x0A, 0x1B}, and "FF" parses to 255 and casts to -1. A non-hex pair throws
     * NumberFormatException, which is not caught.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] macBytes = new byte[hex.length() / 2];
        for (int i = 0; i < macBytes.length; i++) {
            int index = i * 2;
            macBytes[i] = (byte) Integer.parseInt(hex.substring(index, index + 2), 16);
        }
        return macBytes;
    }

    /**
     * Copies by serializing into memory and reading the bytes back, so every object reachable from
     * original must be Serializable. A failure, including NotSerializableException, returns null,
     * as does null input.
     */
    public static <T extends Serializable> T deepCopy(@Nullable T original) {
        if (original == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(original);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (T) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void tintMenuIcon(MenuItem item, @ColorRes int colorRes, Context context) {
        Drawable drawable = item.getIcon();
        if (drawable == null) return;
        // SRC_IN keeps the icon's alpha shape and replaces all of its colours with the given one.
        drawable.setColorFilter(context.getResources().getColor(colorRes, null), PorterDuff.Mode.SRC_IN);
        item.setIcon(drawable);
    }
}
