/*
 * Library start-up step whose one action is creating the ImageLoader singleton early.
 */
package com.obrodor.lib.init;

import android.app.Application;

import com.obrodor.lib.imageloader.ImageLoader;

/**
 * 库初始化
 */
public class LibInitializer {

    public static void init(Application application) {
        // 在主线程创建图片加载器，加载完成的图片经它的Handler回到主线程
        ImageLoader.getInstance();
    }
}
