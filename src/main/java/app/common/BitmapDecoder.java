/*
 * Decodes an image file into a mutable Bitmap reduced close to a requested size by reading the
 * file twice. A bounds-only pass fills in the image dimensions, calculateInSampleSize turns them
 * into a subsampling factor, and a second pass decodes the pixels with that factor. Failing to
 * open or decode the file gives null.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public final class BitmapDecoder {
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String samuneFile) {
        Bitmap bmp;
        FileInputStream fis;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        fis = null;
        try {
            fis = new FileInputStream(samuneFile);
            // With inJustDecodeBounds set, the decoder only fills opt.outWidth and opt.outHeight
            // and allocates no pixels; the stream is used up, so it is closed and a new one is
            // opened for the real decode.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, opt);
        } catch (Exception exception) {
            exception.getMessage();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.getMessage();
                    return null;
                }
            }
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException exception1) {
                    exception1.getMessage();
                }
            }
        }
        opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
        fis = null;
        try {
            fis = new FileInputStream(samuneFile);
            opt.inJustDecodeBounds = false;
            // inMutable asks for a bitmap whose pixels can still be changed after decoding.
            opt.inMutable = true;
            bmp = BitmapFactory.decodeStream(fis, null, opt);
            return bmp;
        } catch (Exception exception1) {
            exception1.getMessage();
            bmp = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException io) {
                    io.getMessage();
                }
            }
        }
        return bmp;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        int inSampleSize = 1;

        int outHeight = options.outHeight;
        int outWidth  = options.outWidth;
        // 縦横とも要求サイズ以下なら縮小しない
        if (outHeight > reqHeight || outWidth > reqWidth) {
            // The factor comes from the shorter side: a 4000x3000 image with a 1000x1000 request
            // gives round(3000/1000) = 3, and a 1000x1600 image with the same request gives
            // round(1000/1000) = 1.
            if (outWidth > outHeight) {
                inSampleSize =
                    Math.round((float) outHeight / (float) reqHeight);
            }
            else {
                inSampleSize =
                    Math.round((float) outWidth / (float) reqWidth);
            }
        }
        return inSampleSize;
    }
}
