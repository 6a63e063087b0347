/*
 * Builds universal-image-loader display options for two kinds of image views, and makes sure the
 * shared ImageLoader singleton is initialised before either set of options is handed out. Each
 * getter calls initImageLoader first, so a caller can go straight on to displayImage with no
 * separate setup step. Both option sets cache in memory and on disk, honour EXIF orientation and
 * decode to RGB_565. The list set shows the default picture while loading. The pager set clears
 * the view first, scales exactly and fades in over 300 ms.
 */
package com.belvodex.hmp_tools.util;

import android.graphics.Bitmap;

import com.belvodex.hmp_tools.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 网络图片加载配置（universal-image-loader）。
 * 取显示参数时，若 ImageLoader 尚未初始化，先用应用的默认配置初始化，随后的 displayImage 即可使用。
 */
public class ImageConfigUtil {

    /**
     * 列表中的小图
     */
    public static DisplayImageOptions getDisplayImageOptionsListView() {
        initImageLoader();
        // RGB_565 stores two bytes per pixel instead of four, which halves the bitmap memory of
        // each thumbnail but drops the alpha channel.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_pic_default)
                .showImageForEmptyUri(R.drawable.news_pic_default)
                .showImageOnFail(R.drawable.news_pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 顶部轮播的大图
     */
    public static DisplayImageOptions getDisplayImageOptionsViewPager() {
        initImageLoader();
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.news_pic_default)
                .showImageOnFail(R.drawable.news_pic_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Synchronized so that two threads asking for options at once cannot both see isInited as
     * false and both call init. The configuration is built from the application object, not from
     * an activity.
     */
    private static synchronized void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(BaseApplication.getInstance()));
        }
    }
}
