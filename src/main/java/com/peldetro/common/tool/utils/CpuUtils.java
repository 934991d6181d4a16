/*
 * Reports CPU facts on Android from two sources: constant fields of android.os.Build, and text
 * files the kernel exposes under /sys and /proc. Each public method catches any Throwable and
 * falls back to a default (1 core, false, or 0 frequency), so callers never see an exception but
 * cannot tell a failed read from a real value. The private /proc/cpuinfo reader serves only the
 * second check of isCpu64. No state is shared, so the methods can be called in any order.
 */
package com.peldetro.common.tool.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuUtils {

    /**
     * 获取CPU核心数。
     */
    public static int getNumCpuCores() {
        // Counts the entries of /sys/devices/system/cpu whose whole name is "cpu" plus digits:
        // cpu0 to cpu7 gives 8, while cpufreq or cpuidle do not match. If listFiles returns null,
        // reading .length throws NullPointerException, which is caught so that 1 is returned.
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by one or more digits
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }).length;

        } catch (Throwable ex) {
        }

        // Reached only after an exception; a readable directory with no matching entries returns 0
        // instead.
        return 1;
    }

    /**
     * 判断是否是64位操作系统。
     */
    public static boolean isCpu64(){
        if (Build.CPU_ABI != null){
            // An ABI string such as "arm64-v8a" is enough to answer true without reading any file.
            if (Build.CPU_ABI.toLowerCase().contains("arm64")){
                return true;
            }
        }
        try{
            // Second check: the "Processor" value from /proc/cpuinfo, compared in lower case, so
            // "AArch64 Processor" matches; read errors fall through to false.
            String cpuInfo = getCpuInfoField("Processor");
            if (cpuInfo != null && cpuInfo.toLowerCase().contains("aarch64")){
                return true;
            }
        } catch (Throwable ex){}


        return false;
    }

    /**
     * 获取CPU指令集架构。
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * 获取硬件型号。
     */
    public static String getCpuHardware() {
        return Build.HARDWARE;
    }

    /**
     * 读取CPU最大频率（单位KHZ）。
     */
    public static long getCpuMaxFreq() {
        // Reads only cpu0's limit, in kHz as the kernel writes it, for example "1804800" gives
        // 1804800; stays 0 if the file is missing or empty, or if its text is not a number.
        long result = 0;
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            if (line != null) {
                result = Long.parseLong(line);
            }
            reader.close();
        } catch (Throwable ex) {}

        return result;
    }

    public static long getCpuMinFreq(){
        // Same as the maximum, but from cpuinfo_min_freq; 0 on any failure.
        long result = 0;
        try{
            BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            String line = reader.readLine();
            if (line != null){
                result = Long.parseLong(line);
            }
            reader.close();
        }catch (Throwable ex){}

        return result;
    }

    /**
     * Returns the text after the colon on the first matching line, or null if no line matches;
     * IOException is passed to the caller.
     */
    private static String getCpuInfoField(String fieldName) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        // The field name is used as regex text, and matches() needs the whole line, so
        // "Processor\t: AArch64 rev 4" yields "AArch64 rev 4".
        Pattern p = Pattern.compile(fieldName + "\\s*:\\s*(.*)");
        try{
            String line=null;
            while ((line = reader.readLine())!=null){
                Matcher m = p.matcher(line);
                if (m.matches()){
                    return m.group(1);
                }
            }
            return null;
        } finally {
            reader.close();
        }
    }


}
