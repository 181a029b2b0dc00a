/*
 * Appends text entries to one log file per day under oa/log on external storage, and lists the log
 * files from earlier days. writer and writeBydate share the static writer field and formatter and
 * are synchronized on the class, so concurrent calls do not interleave. Each call creates the
 * directory if needed, opens the day's file in append mode, writes the entry followed by a blank
 * line, and closes it.
 */
package com.sysafen.anywher.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteLogUtil {
    public static BufferedWriter writer;
    /**
     * Names each daily file as its yyyyMMdd form plus .txt; getLogs reuses it to recognise today's
     * file.
     */
    public static   SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    public static final String logpath= Environment.getExternalStorageDirectory()+"/oa/log";
    /**
     * Compile-time switch: both writing methods do nothing when it is false.
     */
    public static final  boolean isLog=true;

    public synchronized static void writer(String str){
        if(isLog){
        File file=new File(logpath);
        if(!file.exists()){
            file.mkdirs();
        }
        Date date=new Date();
        String fileName=format.format(date)+".txt";
        // An IOException is swallowed, so a failed write loses the entry without any report.
        try {
            writer=new BufferedWriter(new FileWriter(new File(file,fileName),true));
            writer.write(str);
            writer.newLine();
            writer.newLine();
            writer.close();

        } catch (IOException e) {

        }
        }

    }
    public synchronized static void writeBydate(String str,String classname){
        if(isLog){
        File file=new File(logpath);
        if(!file.exists()){
            file.mkdirs();
        }
        Date date=new Date();
        String fileName=format.format(date)+".txt";
        try {
            writer=new BufferedWriter(new FileWriter(new File(file,fileName),true));

            // Prefixes the entry with the current locale-formatted time and the class name,
            // separated from the message by four spaces.
            writer.write(new Date().toLocaleString()+classname+"    "+str);
            writer.newLine();
            writer.newLine();
            writer.close();

        } catch (IOException e) {

        }
        }

    }
    public static File[] getLogs(){
        File file=new File(logpath);
        Date date=new Date();
        String name=format.format(date);


        // Excludes any file whose name contains today's date string, so only older logs are
        // returned; if the directory does not exist, listFiles returns null.
        return file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if(pathname.getName().contains(name)){//去掉当前日志
                    return false;
                }else {
                    return true;
                }
            }
        });
    }
}
