// Small stand-in for the banner library's ImageLoader, written for this app.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** 把 setImages 里的一项 path 显示到 imageView */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
