package com.printer.escpos.command;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * STAND-IN for the ESC/POS printer library's image converter (not served): turns a bitmap into
 * a GS v 0 raster image command.
 */
public class BitmapConverter {

    /**
     * Scales the bitmap to {@code width} dots (keeping its aspect ratio), makes each pixel black
     * (dark and opaque) or white, and returns GS v 0 m xL xH yL yH followed by the rows, 8 dots a
     * byte, most significant bit leftmost.
     *
     * @param mode m of GS v 0: 0 normal, 1 double width, 2 double height, 3 both
     */
    public static byte[] toPrintBytes(Bitmap bitmap, int width, int mode) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = (byte) mode;
        out[4] = (byte) (rowBytes & 0xFF);
        out[5] = (byte) ((rowBytes >> 8) & 0xFF);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) ((height >> 8) & 0xFF);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isBlack(row[x])) {
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    private static boolean isBlack(int argb) {
        if (Color.alpha(argb) < 128) {
            return false;
        }
        int luminance = (Color.red(argb) * 299 + Color.green(argb) * 587 + Color.blue(argb) * 114) / 1000;
        return luminance < 128;
    }
}
