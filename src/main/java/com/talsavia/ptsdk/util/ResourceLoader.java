/*
 * Loads SDK resources by name, trying a file under GlobalData.dataDir plus the package name and
 * /ptsdk/, then the app's assets under ptsdk/. Bitmaps, readers and streams each try the external
 * copy first. When both sources fail, the methods return null after logging. Callers own any
 * returned reader or stream and must close it.
 */
package com.talsavia.ptsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.talsavia.ptsdk.controller.common.GlobalData;

public class ResourceLoader {
    /**
     * An external file that exists but fails to decode also falls back to assets, since only a
     * null bitmap is checked.
     */
    public static Bitmap loadBitmap(Context context, String name){
        Bitmap bitmap = loadExternalBitmap(context, name);
        if(bitmap != null){
            DebugLogger.logInfo("ResourceUtils", "["+name+"] Use external resource");
        }else{
            bitmap = loadAssetBitmap(context, name);
            DebugLogger.logInfo("ResourceUtils", "["+name+"] Use assets resource");
        }
        return bitmap;
    }

    /**
     * For name "bg.png" and package p, the external path is GlobalData.dataDir followed by
     * p/ptsdk/bg.png; the asset path is ptsdk/bg.png, relative to the assets root.
     */
    private static String resolvePath(Context context, String name, boolean isExternal){
        String path = null;

        if(isExternal){
            path = GlobalData.dataDir+context.getPackageName()+"/ptsdk/"+name;
        }else{
            path = "ptsdk/"+name;
        }

        return path;
    }

    /**
     * Once the external file exists there is no asset fallback: if opening it fails, the reader
     * returned is null.
     */
    public static BufferedReader openReader(Context context, String name){
        BufferedReader reader = null;
        String path = resolvePath(context, name, true);

        File file = new File(path);
        if(file.exists()){
            try {
                reader = new BufferedReader(new FileReader(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            DebugLogger.logInfo("ResourceUtils", "["+name+"] Use external resource, return="+reader);
        }else{
            path = resolvePath(context, name, false);
            try {
                // The asset stream stays open inside the returned reader; closing the reader
                // closes it.
                InputStream inputStream = context.getAssets().open(path);
                reader = new BufferedReader(new InputStreamReader(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            DebugLogger.logInfo("ResourceUtils", "["+name+"] Use assets resource, return="+reader);
        }

        return reader;
    }

    /**
     * Unlike openReader, an external file that fails to open falls back to assets, since only a
     * null stream is checked.
     */
    public static InputStream openStream(Context context, String name){
        InputStream ins = openExternalStream(context, name);
        if(ins != null){
            DebugLogger.logInfo("ResourceUtils", "["+name+"] Use external resource");
        }else{
            ins = openAssetStream(context, name);
            DebugLogger.logInfo("ResourceUtils", "["+name+"] Use assets resource");
        }
        return ins;
    }

    private static Bitmap loadExternalBitmap(Context context, String name){
        String path = resolvePath(context, name, true);
        File file = new File(path);
        if(!file.exists()){
            return null;
        }
        // decodeFile returns null for data it cannot decode, which sends loadBitmap on to the
        // asset copy.
        return BitmapFactory.decodeFile(path);
    }

    private static Bitmap loadAssetBitmap(Context context, String name){
        String path = resolvePath(context, name, false);
        InputStream bitmapStream = null;
        try {
            bitmapStream = context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        // The asset stream is closed here after decoding, unlike the streams that openStream hands
        // out.
        if(bitmapStream != null){
            bitmap = BitmapFactory.decodeStream(bitmapStream);
            try {
                bitmapStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    private static InputStream openExternalStream(Context context, String name){
        FileInputStream ins = null;

        String path = resolvePath(context, name, true);
        File file = new File(path);
        if(file.exists()){
            try {
                ins = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ins;
    }

    private static InputStream openAssetStream(Context context, String name){
        String path = resolvePath(context, name, false);

        InputStream ins = null;
        try {
            ins = context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ins;
    }
}
