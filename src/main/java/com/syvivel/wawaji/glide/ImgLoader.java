/*
 * Static helpers that load images into ImageViews through one shared Glide request manager,
 * choosing placeholder, error image, cache strategy and transformation per call. The manager and
 * the shared transformations are built once when the class loads, from the application instance,
 * so that instance must exist before any method here is first called. The circle and blur variants
 * differ only in which shared transformation they apply and in disk cache strategy.
 */
package com.syvivel.wawaji.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.utils.DpUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide简单封装类
 */
public class ImgLoader {
    /**
     * Bound to the application context, so requests are not paused or cleared along with any
     * single activity's lifecycle.
     */
    private static RequestManager sManager = Glide.with(App.getInstance());
    /**
     * Shared by all callers; their getId values differ by border settings, so each style gets its
     * own cache entries.
     */
    private static CircleImageTransformation sTransformation1 = new CircleImageTransformation(App.getInstance()); //圆形无边框
    private static CircleImageTransformation sTransformation2 = new CircleImageTransformation(App.getInstance(), 0xffffffff, DpUtil.dp2px(1)); //圆形白色边框
    private static CircleImageTransformation sTransformation3 = new CircleImageTransformation(App.getInstance(), 0xffffd350, DpUtil.dp2px(1)); //圆形橙色边框
    private static BlurTransformation sTransformation4 = new BlurTransformation(App.getInstance(), 20);//高斯模糊

    /**
     * 使用系统默认的动画加载图片
     */
    public static void display(File  file, ImageView  imageView) {
        sManager.load(file).into(imageView);
    }
    /**
     * 使用系统默认的动画加载图片
     */
    public static void display(String url, ImageView imageView) {
        // Shows the error image when the load fails and the same image when url is null.
        sManager.load(url)
                .error(R.mipmap.lazy_error )
                .fallback(R.mipmap.lazy_error )
                .into(imageView);
    }

    /**
     * 使用系统默认的动画加载图片,指定占位图
     */
    public static void display(String url, ImageView iv, int placeholder) {
        // Shows the given placeholder while the request runs; no error image is set here.
        sManager.load(url)
                .placeholder(placeholder)
                .into(iv);
    }
    /**
     * 加载高斯模糊
     */
    public static void displayBlur(String url, ImageView iv) {
        // SOURCE caches the downloaded data rather than the blurred result, so the same url can
        // later be shown unblurred or in another style without fetching again.
        sManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(sTransformation4)
                .into(iv);
    }


    /**
     * 加载圆形图片
     */
    public static void displayCircle(File  file, ImageView iv) {
        // Leaves the default disk strategy, unlike the url-based circle variants.
        sManager.load(file)
                .bitmapTransform(sTransformation1)
                .into(iv);
    }

    /**
     * 圆形图片
     */
    public static void displayCircle(String url, ImageView iv) {
        // Caches the original data so the plain and bordered circle styles of one url share a
        // single download.
        sManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(sTransformation1)
                .into(iv);
    }
    /**
     * 橙色边框圆形图片
     */
    public static void displayCircleOrangeBorder(String url, ImageView iv) {
        sManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(sTransformation3)
                .into(iv);
    }
    /**
     * 白色边框圆形图片
     */
    public static void displayCircleWhiteBorder(String url, ImageView iv) {
        sManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(sTransformation2)
                .into(iv);
    }
    /**
     * 加载Gif图
     */
    public static void displayGif(int res, ImageView iv) {
        // asGif decodes the resource as an animated GIF rather than a still bitmap.
        sManager.load(res)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }

    /**
     * 加载Gif图
     */
    public static void displayGif(String url, ImageView iv) {
        sManager.load(url)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }

    /**
     * 加载无动画
     */
    public static void displayNoAnimate(String url, ImageView iv) {
        // Drops the crossfade so the image appears at once; RESULT caches the resized, transformed
        // output on disk, and the memory cache stays in use.
        sManager.load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(false) //是否跳过内存缓存
                .into(iv);
    }
    /**
     * 只存磁盘缓存原始大小的图片
     */
    public static void displaySource(String url, ImageView iv) {
        // Caches only the original download on disk, so other sizes are decoded from it instead of
        // being fetched again.
        sManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }
}
