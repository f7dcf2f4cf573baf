/*
 * Loads images packaged in the app's assets folder, returning either a Bitmap or a BitmapDrawable
 * that wraps one. Both methods open the named asset through AssetManager and decode the stream
 * with BitmapFactory. Both return null when the file cannot be opened.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android 从assets中加载图片
 */
public class AssetsPicUtil {
    /**
     * 从assets 文件夹中获取图片
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName){
        AssetManager am = context.getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(fileName);
            // decodeStream returns null for data it cannot decode, so an asset that exists but is
            // not an image still yields null here.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("没有找到文件");
        }
        return image;
    }
    
    /**
     * 从assets中获取图片
     */
    public static BitmapDrawable getBitmapDrawableFromAssets(Context context, String fileName){
        AssetManager am = context.getAssets();
        BitmapDrawable bitmapDrawable = null;
        try {
            InputStream is = am.open(fileName);
            Bitmap image = BitmapFactory.decodeStream(is);
            // This BitmapDrawable constructor takes no Resources, so no display density is applied
            // to the bitmap.
            bitmapDrawable = new BitmapDrawable(image);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("没有找到文件");
        }
        return bitmapDrawable;
    }
}
