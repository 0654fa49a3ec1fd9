/*
 * Builds Universal Image Loader settings: display options for avatars, full content images and
 * thumbnails, and a global configuration whose default is the thumbnail options. The option sets
 * differ in which caches they use, how images are scaled, and whether the view is cleared and
 * faded in.
 */
package com.garreria.kerkrteacher.media;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.MyApplication;

public class ImageLoaderConfig {

    /**
     * Memory cache only, with the avatar placeholder shown for an empty URI or a failed load;
     * ARGB_8888 uses 4 bytes per pixel and keeps transparency.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions createAvatarOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.menu_avatar)
                .showImageOnFail(R.mipmap.menu_avatar)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * NONE keeps the image at full size and RGB_565 halves memory at 2 bytes per pixel; the old
     * picture stays in the view until a 1000 ms fade-in.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions createContentOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000))
                .build();
    }

    /**
     * Disk cache only, so each display decodes again from disk; the view is cleared before
     * loading.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions createThumbOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                .build();
    }

    /**
     * Memory is capped at 4194304 bytes, evicting the least frequently used bitmap; disk at
     * 52428800 bytes and 100 files, named from the URL without its query. LIFO loads the most
     * recently requested image first; the downloader waits 5 s to connect and 30 s for reads.
     */
    public static ImageLoaderConfiguration createImageLoaderConfig() {
        return new ImageLoaderConfiguration.Builder(MyApplication.getAppContext())
                .defaultDisplayImageOptions(createThumbOptions())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(4 * 1024 * 1024)) // 4M
                .memoryCacheSize(4 * 1024 * 1024) // 4M
                .discCacheSize(50 * 1024 *1024) // 50M
                .discCacheFileNameGenerator(new QueryStrippingFileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(MyApplication.getAppContext(),
                        5 * 1000,
                        30 * 1000))
                .writeDebugLogs()
                .build();
    }
}
