/*
 * Turns a bitmap into a circular image for Glide, optionally ringed with a solid-colored border.
 * transform crops the centered square of the source, paints it through a shader as a filled circle
 * inset by the border width, then strokes the ring into the band left outside it. Border color and
 * width are mutable fields read by both transform and getId, so the cache key follows them.
 */
package com.syvivel.wawaji.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide圆形变换
 * 带边缘设置，简单实现
 */

public class CircleImageTransformation implements Transformation<Bitmap> {

    /**
     * Supplies the output bitmap and, through BitmapResource.obtain, takes it back when Glide
     * releases the result.
     */
    private BitmapPool mBitmapPool;
    private int mBorderWidth; //宽度
    private int mBorderColor; //颜色

    /**
     * Takes the pool from the Glide singleton; border width stays 0, so no ring is drawn.
     */
    public CircleImageTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CircleImageTransformation(Context context, int borderColor, int borderWidth) {
        this(context);
        mBorderColor = borderColor;
        mBorderWidth = borderWidth;
    }

    public CircleImageTransformation(BitmapPool pool) {
        mBitmapPool = pool;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    @Override
    public String getId() {
        // Glide keys its cache of transformed bitmaps by this id, so it carries the border color
        // and width.
        return getClass().getSimpleName() + mBorderColor + "_" + mBorderWidth;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // Side of the centered square crop; for a 200x100 source, size is 100, x is 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;


        // Reuses a free pooled size-by-size bitmap and otherwise allocates a new one.
        Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the shader so the crop's top-left lands at the canvas origin: with x = 50, source
        // column 50 draws at column 0.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The picture circle is inset by the full border width so the ring drawn next fills the
        // band outside it.
        float radius = size / 2f;
        //先画图
        canvas.drawCircle(radius, radius, radius - mBorderWidth, paint);
        //再画圆环
        if (mBorderWidth > 0) {
            // Drops the bitmap shader so the ring is painted in the plain border color, not the
            // image.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBorderWidth);
            paint.setColor(mBorderColor);
            // A stroke is centered on its path, so this radius puts the ring between radius -
            // width and the edge; with width 4 and size 100 it spans 46 to 50.
            canvas.drawCircle(radius, radius, radius - mBorderWidth/2, paint);
        }
        return BitmapResource.obtain(bitmap, mBitmapPool);

    }
}
