package com.garreria.kerkrteacher.media;

import android.graphics.Bitmap;

import com.b.a.b.e_2;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.MyApplication;

public class ImageLoaderConfig {

    public static com.b.a.b.c_2 createAvatarOptions() {
        return new com.b.a.b.c_2.a_2()
                .c(R.mipmap.menu_avatar)
                .d(R.mipmap.menu_avatar)
                .b(true)
                .c(false)
                .a(com.b.a.b.a.d.EXACTLY)
                .a(Bitmap.Config.ARGB_8888)
                .d();
    }

    public static com.b.a.b.c_2 createContentOptions() {
        return new com.b.a.b.c_2.a_2()
                .b(true)
                .c(true)
                .a(com.b.a.b.a.d.NONE)
                .a(Bitmap.Config.RGB_565)
                .a(false)
                .a(new com.b.a.b.c.c_2(1000))
                .d();
    }

    public static com.b.a.b.c_2 createThumbOptions() {
        return new com.b.a.b.c_2.a_2()
                .b(false)
                .c(true)
                .a(com.b.a.b.a.d.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .a(new com.b.a.b.c.c_2(500))
                .d();
    }

    public static e_2 createImageLoaderConfig() {
        return new e_2.a_2(MyApplication.getAppContext())
                .a(createThumbOptions())
                .b(3)
                .a()
                .a(new com.b.a.a.b.a.g(4 * 1024 * 1024)) // 4M
                .c(4 * 1024 * 1024) // 4M
                .e(50 * 1024 *1024) // 50M
                .a(new QueryStrippingFileNameGenerator())
                .a(com.b.a.b.a.g.LIFO)
                .g(100)
                .a(new com.b.a.b.d.a_2(MyApplication.getAppContext(),
                        5 * 1000,
                        30 * 1000))
                .b()
                .c();
    }
}
