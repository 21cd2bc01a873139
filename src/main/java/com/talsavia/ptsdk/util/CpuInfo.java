/*
 * Returns the value of the Hardware line in /proc/cpuinfo, read through a cat process, or an empty
 * string if no such line appears.
 */
package com.talsavia.ptsdk.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class CpuInfo {
    public static String getHardware(){
        String info = "";

        Process cpuInfo = null;
        try {
            cpuInfo = Runtime.getRuntime().exec("cat /proc/cpuinfo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStreamReader ir = new InputStreamReader(cpuInfo.getInputStream());
        LineNumberReader input = new LineNumberReader(ir);

        String line = "";
        while(true){
            try {
                line = input.readLine();
                if(line == null){
                    break;
                }
                if(!line.isEmpty()){
                    if(line.startsWith("Hardware")){
                        // Keeps the trimmed text after the first colon: "Hardware\t: ABC123" gives
                        // "ABC123".
                        int index = line.indexOf(":");
                        info = line.substring(index+1, line.length()).trim();

                        try {
                            input.close();
                            ir.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The process is ended whether or not the line was found.
        cpuInfo.destroy();

        return info;
    }
}
