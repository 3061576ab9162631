/*
 * Glide transformation that puts a solid colour behind a bitmap through
 * BitmapTransforms.addBackgroundColor. The colour is the only state; equals, hashCode and the disk
 * cache key all derive from it. Two instances with the same colour therefore share cached results.
 */
package com.garlevio.android.voicestorm.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;
import com.garlevio.android.voicestorm.util.BitmapTransforms;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BackgroundColorTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * A fixed prefix for the disk cache key, encoded as UTF-8 bytes once for all instances.
     */
    private static final byte[] ID_BYTES = "com.garlevio.android.voicestorm.glide.BitmapBackgroundColorTransformation".getBytes(Charset.forName("UTF-8"));
    private int color;

    public BackgroundColorTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapTransforms.addBackgroundColor(toTransform, color);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BackgroundColorTransformation && color == ((BackgroundColorTransformation) o).color;
    }

    @Override
    public int hashCode() {
        // Mixes the colour's hash into a fixed seed through Glide's Util helper, consistent with
        // equals, which compares only the colour.
        return Util.hashCode(733302722, Util.hashCode(color));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // ByteBuffer is big-endian by default, so a colour of 0xFF112233 adds the bytes FF 11 22
        // 33 after the prefix.
        byte[] colorData = ByteBuffer.allocate(4).putInt(color).array();
        messageDigest.update(colorData);
    }


}
