/*
 * Glide bitmap transformations that draw generated avatar content onto a loaded bitmap. The base
 * class hands the bitmap and itself, as a RectDrawer, to BitmapTransforms.drawOnto. The subclasses
 * supply the draw and getSizeRatio callbacks: one draws a circle with a text label, the other
 * draws a channel icon drawable. Each subclass builds its disk cache key, equals and hashCode from
 * the same fields. Glide can then treat two instances with equal fields as the same
 * transformation.
 */
package com.garlevio.android.voicestorm.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.util.BitmapTransforms;

import java.security.MessageDigest;

public abstract class AvatarTransformation extends BitmapTransformation implements BitmapTransforms.RectDrawer {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and requested size are not used here; sizing is left to drawOnto and
        // getSizeRatio.
        return BitmapTransforms.drawOnto(toTransform, this);
    }

    /**
     * Contributes nothing to the key; both subclasses override this with their own class name and
     * fields.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    public static class InitialsTransformation extends AvatarTransformation {

        private String label;
        /**
         * The paints are static, so all instances share one text size of 30 and one set of
         * colours.
         */
        private static TextPaint labelPaint =  new TextPaint();
        static {
            labelPaint.setAntiAlias(true);
            labelPaint.setLinearText(true);
            labelPaint.setColor(Color.LTGRAY);
            labelPaint.setTextSize(30);
        }
        private static TextPaint borderPaint = new TextPaint();
        static {
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(1);
            borderPaint.setColor(Color.LTGRAY);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        private static TextPaint circlePaint = new TextPaint();
        static {
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.WHITE);
            circlePaint.setStyle(Paint.Style.FILL);
        }

        public InitialsTransformation(String label) {
            this.label = label;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key is the class name, a colon and the label. A null label becomes the text
            // "null".
            messageDigest.update((getClass().getName() + ":" + label).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof InitialsTransformation && TextUtils.equals(label, ((InitialsTransformation) o).label);
        }

        @Override
        public int hashCode() {
            return getClass().getName().hashCode() * 31 + (label == null ? 0 : label.hashCode());
        }

        /**
         * Fills a white circle and strokes a 1-pixel light grey ring of the same radius, then
         * centres the label. Example: outRect 0,0,100,100 and text bounds 40 wide by 20 high give
         * x = 0 + (100 - 40) / 2 = 30 and y = 100 - (100 - 20) / 2 = 60 for the baseline. A null
         * label throws NullPointerException at label.length().
         */
        @Override
        public void draw(Canvas canvas, Rect outRect) {
            canvas.drawCircle(outRect.centerX(), outRect.centerY(), outRect.width() / 2.0f, circlePaint);
            canvas.drawCircle(outRect.centerX(), outRect.centerY(), outRect.width() / 2.0f, borderPaint);
            Rect textBounds = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), textBounds);
            float x = outRect.left + (outRect.width() - textBounds.width()) / 2.0f;
            float y = outRect.bottom - (outRect.height() - textBounds.height()) / 2.0f;
            canvas.drawText(label, 0, label.length(), x, y, labelPaint);
        }

        @Override
        public float getSizeRatio() {
            // 13 / 24 is about 0.54, passed back to BitmapTransforms through the RectDrawer
            // interface.
            return 13 / 24.0f;
        }
    }

    public static class ChannelDrawableTransformation extends AvatarTransformation {
        private String channelName;
        private boolean circular;

        public ChannelDrawableTransformation(String channel, boolean circular) {
            this.channelName = channel;
            this.circular = circular;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The circular flag is in the key because it selects a different icon resource for the
            // same channel name.
            messageDigest.update((getClass().getName() + ":" + circular + ":" + channelName).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ChannelDrawableTransformation
                    && circular == ((ChannelDrawableTransformation) o).circular
                    && TextUtils.equals(channelName, ((ChannelDrawableTransformation) o).channelName);
        }

        @Override
        public int hashCode() {
            // The hash combines the class name, the channel name (0 when null) and circular as 1
            // or 0, matching the fields that equals compares.
            return (getClass().getName().hashCode() * 31 + (channelName == null ? 0 : channelName.hashCode())) * 31 + (circular ? 1 : 0);
        }

        @Override
        public void draw(Canvas canvas, Rect outRect) {

            // Uses the application singleton as the Context to resolve the icon resource id for
            // this channel and shape.
            VoiceStormApp app = VoiceStormApp.getInstance();
            Drawable d = ContextCompat.getDrawable(app, ChannelProviderUtils.getChannelIconResId(app, channelName, circular));
            // If the drawable cannot be loaded, nothing is drawn and the bitmap is left as
            // drawOnto prepared it.
            if (d != null) {
                d.setBounds(outRect);
                d.draw(canvas);
            }
        }

        @Override
        public float getSizeRatio() {
            // 10 / 24 is about 0.42, smaller than the initials ratio.
            return 10 / 24.0f;
        }
    }
}
