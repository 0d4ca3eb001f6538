/*
 * Stand-in for part of the Android host that Robolectric lacks: RenderScript's ScriptIntrinsicBlur.
 * Robolectric has no RenderScript runtime, so forEach box-blurs the input allocation's bitmap into
 * the output allocation's bitmap at the set radius.
 */
package com.calvevex.mancausalshirtphotosuit.stubs;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private int radius;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        // Rounds to whole pixels and checks no range, unlike Android, which throws for a radius at
        // or below 0 or above 25.
        this.radius = Math.round(radius);
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(aout, "mBitmap");
        int w = in.getWidth(), h = in.getHeight();
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blur(blur(pixels, w, h, 1, w), h, w, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours within the radius along one direction. */
    private int[] blur(int[] src, int length, int lines, int step, int lineStep) {
        int[] dst = new int[src.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int[] sum = new int[4];
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    for (int k = 0; k < 4; k++) {
                        sum[k] += (src[line * lineStep + j * step] >>> (k * 8)) & 0xFF;
                    }
                }
                int color = 0;
                for (int k = 0; k < 4; k++) {
                    color |= (sum[k] / (to - from + 1)) << (k * 8);
                }
                dst[line * lineStep + i * step] = color;
            }
        }
        return dst;
    }
}
