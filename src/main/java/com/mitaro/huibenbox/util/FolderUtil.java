/*
 * Builds paths under the external storage root, creates directories on demand, and writes or reads
 * a whole file in one call.
 */
package com.mitaro.huibenbox.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 存储卡上的应用目录与文件
 */
public class FolderUtil {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 在根目录下建目录（如 "/hbs/image/"），返回它的路径
     */
    public static String createFile(String dir) {
        File file = new File(getRootPath(), dir);
        // The result of mkdirs is not checked, so the path is returned whether the directory
        // already existed, was created or could not be made.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static File saveFile(byte[] data, String dirPath, String fileName) throws IOException {
        File file = new File(dirPath, fileName);
        // A file of the same name is overwritten; the directory must already exist, for example
        // from createFile.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }

    public static String txt2String(File file) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
