/*
 * Builds the update request URL and derives the zip password by rotating the joined package name
 * and game id.
 */
package com.talsavia.ptsdk.request;

public class UrlBuilder {
    // Rotates "packageName!gameId" left by rotateSize characters
    public static String rotate(String packageName, String gameId, int rotateSize){
        String str = packageName +"!"+gameId;
        // A size above the length is reduced modulo it: for "com.a!g" (length 7) and size 9, 9 - 7
        // = 2 gives "m.a!gco".
        if(rotateSize > str.length()){
            rotateSize = rotateSize - (rotateSize/str.length() * str.length());
        }
        String frontStr = str.substring(0, rotateSize);
        String lastStr = str.substring(rotateSize);

        return lastStr+frontStr;
    }

    public static String buildUrl(String packageName, String gameId, String md5Str){
        return "https://update.example/resource/layouting/" + packageName +"!"+gameId+"/?sign="+md5Str;
    }
}
