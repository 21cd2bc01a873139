/*
 * Handles the reply to the update request that UpdateManager starts, and unpacks it under
 * /data/data/<package>/ptsdk/. A body starting with "ptg" is saved as a zip and extracted with a
 * password from UrlBuilder.rotate. Any other body is read as a plain zip. When the request ends,
 * onFinish renames the .tmp files and signals the handler with message 1688, which also reports
 * non-200 replies and errors.
 */
package com.talsavia.ptsdk.update;

import android.os.Handler;

import com.talsavia.ptsdk.request.UrlBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;

class DownloadCallback extends com.loopj.android.http.BinaryHttpResponseHandler {

    /**
     * Supplies packageName and gameId, which startUpdate sets before the request, and the rename
     * step.
     */
    final UpdateManager manager;
    private final Handler handler;

    DownloadCallback(UpdateManager uManager, String[] allowedTypes, Handler handler){
        super(allowedTypes);
        this.manager = uManager;
        this.handler = handler;
    }

    @Override
    public void onFinish() {
        // The async-http handler runs this after onSuccess or onFailure, so .tmp files are renamed
        // on every path; the rename walks the whole ptsdk tree.
        manager.renameTmpFiles("/data/data/"+manager.packageName+"/ptsdk/");
        if(handler != null){
            handler.sendEmptyMessage(1688);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try{
            if(statusCode == 200){
                // A body shorter than three bytes throws here; the outer catch then sends 1688 to
                // the handler.
                byte[] ptg = new byte[3];
                for (int i=0;i<ptg.length;i++){
                    ptg[i] = responseBody[i];
                }
                // "ptg" header: byte 3 selects the zip password rotation, the rest is an encrypted zip
                if(new String(ptg).equals("ptg")){
                    // The fourth byte, widened to int, sets how far the password string is
                    // rotated.
                    byte rotateSize = responseBody[3];
                    String password = UrlBuilder.rotate(manager.packageName, manager.gameId, rotateSize);

                    // Drops the three marker bytes and the rotation byte; what remains is the zip
                    // itself.
                    byte[] realData = new byte[responseBody.length - 4];
                    for (int i=0;i<realData.length;i++){
                        realData[i] = responseBody[i+4];
                    }
                    File file = new File("/data/data/" + manager.packageName + "/ptsdk/zip");
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        out.write(realData);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Extraction errors from zip4j go to the outer catch, which sends 1688.
                    UpdateManager.extractZip(file, "/data/data/" + manager.packageName + "/ptsdk/", password);
                }else {
                    // Plain zip: entries are written as .tmp files and renamed when the request finishes
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(responseBody);
                    ZipInputStream zipInputStream = new ZipInputStream(inputStream);

                    String path = "/data/data/" + manager.packageName + "/ptsdk/";
                    byte[] buffer = new byte[4096];
                    List<File> written = new ArrayList<>();
                    try {
                        // The trailing separator stops a sibling folder such as ptsdk2 from
                        // passing the prefix test below.
                        String folder = new File(path).getCanonicalPath() + File.separator;

                        ZipEntry zipEntry = zipInputStream.getNextEntry();
                        while (zipEntry != null) {
                            File entryFile = new File(path + zipEntry.getName() + ".tmp");
                            // An entry whose name climbs out of ptsdk, e.g. ../x, throws, and the
                            // catch below then ends the whole loop.
                            if (!entryFile.getCanonicalPath().startsWith(folder)) {
                                throw new IOException("Zip entry outside " + path + ": " + zipEntry.getName());
                            }
                            if (!zipEntry.isDirectory()) {
                                File temp = entryFile.getParentFile();
                                if (!temp.exists()) {
                                    temp.mkdirs();
                                }
                                int size;
                                // The file is recorded before writing, so a file cut short by a
                                // read error is deleted too.
                                written.add(entryFile);
                                try (FileOutputStream fileOutputStream = new FileOutputStream(entryFile)) {
                                    while ((size = zipInputStream.read(buffer)) > 0) {
                                        fileOutputStream.write(buffer, 0, size);
                                    }
                                }
                            } else {
                                entryFile.mkdirs();
                            }
                            // Closing a ByteArrayInputStream has no effect, so the zip stream
                            // keeps reading later entries.
                            inputStream.close();
                            zipInputStream.closeEntry();
                            zipEntry = zipInputStream.getNextEntry();
                        }
                    } catch (IOException e) {
                        // a broken zip leaves no .tmp files for onFinish to rename into place
                        for (File file : written) {
                            file.delete();
                        }
                        e.printStackTrace();
                    }
                }
            }else if(handler != null){
                // A non-200 reply skips unpacking; onFinish still sends its own 1688 afterwards.
                handler.sendEmptyMessage(1688);
            }
        }catch (Exception e){
            // Catches short or null bodies and zip4j failures, so the handler is still told.
            if(handler != null){
                handler.sendEmptyMessage(1688);
            }
            e.printStackTrace();
        }


    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
