/*
 * Starts an update download and supplies the file steps around it. startUpdate records the package
 * name and game id that DownloadCallback reads, then sends the saved sign in the request URL.
 * extractZip unpacks an archive with zip4j and uses the password only if the archive is encrypted.
 * renameTmpFiles drops the .tmp suffix that a plain-zip download leaves.
 */
package com.talsavia.ptsdk.update;

import android.os.Handler;

import com.talsavia.ptsdk.request.HttpHelper;
import com.talsavia.ptsdk.request.UrlBuilder;
import com.talsavia.ptsdk.util.DebugLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UpdateManager {

    /**
     * Set by startUpdate; DownloadCallback builds its paths and the zip password from them.
     */
    String packageName, gameId;

    /**
     * Joins all lines with their line breaks removed; returns null if the file is missing or
     * reading fails, and the URL then carries sign=null.
     */
    private String readFile(String path){
        String content = "";

        File file = new File(path);
        if(file.exists()){
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while((line = buffreader.readLine()) != null){
                    content += line;
                }
                inputreader.close();
                return content;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void extractZip(File zipFile, String filePath, String password) throws CloneNotSupportedException, net.lingala.zip4j.exception.ZipException {
        net.lingala.zip4j.core.ZipFile zipfile = new net.lingala.zip4j.core.ZipFile(zipFile);
        zipfile.setFileNameCharset("utf-8");
        if (!zipfile.isValidZipFile()) {
            throw new net.lingala.zip4j.exception.ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(filePath);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        if (zipfile.isEncrypted()) {
            zipfile.setPassword(password.toCharArray());
        }
        zipfile.extractAll(filePath);
        // The archive is deleted only after extractAll returns; if it throws, the file stays.
        if(zipFile.exists()){
            zipFile.delete();
        }
    }

    /**
     * Recurses into each directory, then cuts the text after the last dot from any name containing
     * .tmp, e.g. a.png.tmp becomes a.png. A missing folder makes listFiles return null, and the
     * catch then ends the walk.
     */
    final void renameTmpFiles(String path){
        File file =  new File(path);
        File[] files = file.listFiles();

        try {
            for (int i=0; i < files.length; i++){
                File sub = files[i];
                String name = sub.getName();
                if(sub.isDirectory()){
                    renameTmpFiles(sub.getPath());
                }
                if(name.contains(".tmp")){
                    sub.renameTo(new File(sub.getParent()+"/"+name.substring(0, name.lastIndexOf("."))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startUpdate(String packageName, String gameId, Handler handler){
        // A null game id becomes empty, so the URL and the password hold no "null".
        gameId = gameId == null? "" : gameId;
        this.packageName = packageName;
        this.gameId = gameId;
        DebugLogger.logInfo("ACMESDK", "/data/data/"+packageName+"/ptsdk/sign");
        String sign = readFile("/data/data/"+packageName+"/ptsdk/sign");

        String url = UrlBuilder.buildUrl(packageName, gameId, sign);

        String[] allowedTypes = new String[] { "Content-Type", "application/octet-stream" };
        DebugLogger.logInfo("ACMESDK", "ACMESDK "+url);

        // The download is asynchronous; this returns before any file changes.
        HttpHelper.request(url, new DownloadCallback(this, allowedTypes, handler));
    }

}
