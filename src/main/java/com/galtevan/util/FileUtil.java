/*
 * Reads and writes text files in a lvmmyyt folder, placed on external storage when it is mounted
 * and in the app cache directory otherwise. writeToFile creates the folder and file on the calling
 * thread, then writes on a new background thread, so it returns before the data reaches disk. A
 * readFile right after it may therefore see old or missing content. readFile joins lines without
 * their line breaks. mkdirs and mkdirsQuietly create directory trees: the first throws IOException
 * on failure and the second returns false.
 */
package com.galtevan.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {

    public static final String CRASH_LOG_DIR = "lvmmyyt" + File.separator + "/crashLog/";
    public static final String SELF_UPDATE_DIR = "lvmmyyt" + File.separator + "/selfUpdate/";

    public static void writeToFile(Context context, String fileName, String content) {
        writeToFile(context, fileName, content, false);
    }

    /**
     * result is the append flag: true adds to the end of an existing file, while false replaces
     * its contents.
     */
    public static void writeToFile(Context context, String fileName, String content, boolean result) {
        // Null content writes nothing and creates no folder or file.
        if (content != null) {
            try {
                String dirPath = "";
                // External storage is used only when its state is MEDIA_MOUNTED. Otherwise the
                // per-app cache directory is the root.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
                } else {
                    dirPath = context.getCacheDir().getAbsolutePath() + File.separator;
                }
                // The lvmmyyt subfolder is created with the base directory, so createNewFile and
                // the stream find it.
                dirPath += "lvmmyyt" + File.separator;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    // The return value of mkdirs is not checked here. If the folder is missing,
                    // the failure shows up later as an exception printed by the writer thread.
                    dirFile.mkdirs();
                }
                File crashLogFile = new File(dirPath + fileName);
                // The file is created up front on the calling thread, so it exists as soon as this
                // method returns, even before the content is written.
                if (!crashLogFile.exists()) {
                    try {
                        crashLogFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Final copies let the anonymous Thread subclass capture these values, as Java
                // requires for local variables used in inner classes.
                final String content2 = content;
                final boolean result2 = result;
                final String fileName2 = fileName;
                final String dirPath2 = dirPath;
                new Thread() {
                    @Override
                    public void run() {
                        FileOutputStream fos = null;
                        OutputStreamWriter osw = null;
                        BufferedWriter bw = null;
                        try {
                            // The second argument selects append mode rather than truncation.
                            fos = new FileOutputStream(dirPath2 + fileName2, result2);
                            osw = new OutputStreamWriter(fos);
                            bw = new BufferedWriter(osw);
                            // 开始写入
                            bw.write(content2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Flushing before closing pushes buffered characters to the file.
                            // Closing bw already closes osw and fos, and the later close calls on
                            // those closed streams have no effect.
                            try {
                                if (bw != null)
                                    bw.flush();
                                if (osw != null)
                                    osw.flush();
                                if (bw != null)
                                    bw.close();
                                if (osw != null)
                                    osw.close();
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the storage root with a trailing separator but without the lvmmyyt folder, chosen
     * the same way as in writeToFile and readFile.
     */
    public static String getStorageDir(Context context) {
        String dirPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        } else {
            dirPath = context.getCacheDir().getAbsolutePath() + File.separator;
        }
        return dirPath;
    }

    public static String readFile(Context context, String fileName) {
        String dirPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        } else {
            dirPath = context.getCacheDir().getAbsolutePath() + File.separator;
        }
        // Resolves the same lvmmyyt path writeToFile uses. A file that does not exist yet yields
        // null rather than an empty string.
        File dirFile = new File(dirPath + "lvmmyyt" + File.separator + fileName);
        if (!dirFile.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(dirPath + "lvmmyyt" + File.separator + fileName);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader buffer = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String value = "";
            // readLine strips line terminators, so a file holding "a\nb" is returned as "ab".
            while ((value = buffer.readLine()) != null) {
                sb.append(value);
            }
            buffer.close();
            isr.close();
            fis.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An existing directory is accepted as is, and an existing non-directory file throws. If
     * mkdirs reports false but the directory exists afterwards, for example because another thread
     * created it, the call still succeeds.
     */
    public static void mkdirs(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                String message =
                    "File "
                            + directory
                            + " exists and is not a directory. Unable to create directory.";
                throw new IOException(message);
            }
        } else {
            if (!directory.mkdirs()) {
                // mkdirs() failed; still fine if the directory exists now
                if (!directory.isDirectory()) {
                    String message = "Unable to create directory " + directory;
                    throw new IOException(message);
                }
            }
        }
    }
    
    
    /**
     * Returns true only when mkdirs completed without an IOException.
     */
    public static boolean mkdirsQuietly(File directory) {
        boolean success = false;
        try {
            mkdirs(directory);
            success = true;
        } catch (IOException e) {
            // ignore
        }
        return success;
    }
}
