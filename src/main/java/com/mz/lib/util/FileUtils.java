/*
 * Static file and byte helpers: recursive delete and clear, whole-file reads and writes, bitmap
 * saving, renames, free-space and size queries, gzip round trips, big-endian int packing, zip
 * entry extraction and asset reading. Most methods catch exceptions and report failure as null,
 * false or 0. getFileSize, getDirectorySize, the gzip helpers and extractZipEntry throw instead.
 * readString builds on readBytes, writeBytes on writeBytesRange and moveFile on renameFile.
 * deleteDirectory calls clearDirectoryPath, which calls deleteDirectory back for each
 * subdirectory.
 */
package com.mz.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipFile;

public class FileUtils {

    public static void deleteFileOrDir(String dir) {
        File file = new File(dir);

        // A path that does not exist is a no-op.
        if(file != null && file.exists()){
            FileUtils.deleteRecursively(file);
        }
    }

    /**
     * rootDir may also be a plain file: listFiles gives null for it, so only rootDir is deleted.
     */
    public static void deleteRecursively(File rootDir) {
        File[] files = rootDir.listFiles();

        int len = files == null ? 0 : files.length;
        for (int i = 0; i < len; i++) {
            File file = files[i];

            if(file.isDirectory()){
                deleteRecursively(file);
            } else if(file.isFile()){
                file.delete();
            }
        }

        // A directory delete succeeds only once it is empty, which the loop above arranges unless
        // a child delete failed. All delete results are ignored.
        rootDir.delete();
    }

    /**
     * Empties rootDir but keeps rootDir itself. rootDir must be a directory that can be listed.
     * listFiles gives null otherwise, and the length read would throw.
     */
    public static void clearDirectory(File rootDir) {
        File[] files = rootDir.listFiles();

        int len = files.length;
        for (int i = 0; i < len; i++) {
            File file = files[i];

            if(file.isDirectory()){
                deleteRecursively(file);
            } else if(file.isFile()){
                file.delete();
            }
        }
    }

    public static boolean exists(String file) {
        // Null or empty paths give false.
        if (TextUtils.isEmpty(file)) {
            return false;
        }

        return new File(file).exists();
    }

    public static byte[] readBytes(String file) throws OutOfMemoryError {
        FileInputStream fin = null;
        byte[] ret = null;

        try {
            File fileObj = new File(file);
            fin = new FileInputStream(fileObj);
            // The buffer is the whole file length, so a very large file raises OutOfMemoryError.
            // That error is not an Exception, so the catch below lets it propagate as declared.
            ret = new byte[(int) fileObj.length()];

            fin.read(ret);

        } catch (Exception e) {
            // Any exception, such as a missing file, gives null.
            ret = null;
        } finally {
            if(fin != null){
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    public static String readString(String file, String encoding) throws OutOfMemoryError {
        String ret = null;

        byte[] buf = readBytes(file);
        if(buf != null) {
            try {
                // Null when readBytes failed or the encoding is unsupported.
                ret = new String(buf, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static int bytesToInt(byte[] buf, int offset) {
        // Reads four bytes big-endian, most significant first. The 0xFF masks stop sign extension.
        // For example, {0x00,0x00,0x01,0x02} gives 258. The buffer needs at least offset+4 bytes.
        return ((0xFF & buf[offset]) << 24)
                | ((0xFF & buf[offset + 1]) << 16)
                | ((0xFF & buf[offset + 2]) << 8)
                | (0xFF & buf[offset + 3]);
    }

    public static void intToBytes(int value, byte[] buf, int offset) {
        // Inverse of bytesToInt: 258 is written as 00 00 01 02.
        buf[offset + 0] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >>  8);
        buf[offset + 3] = (byte) value;
    }

    public static void writeBytes(String file, byte[] data) {
        // data must not be null, because its length is read before writeBytesRange's try block.
        FileUtils.writeBytesRange(file, data, 0, data.length);
    }

    public static void writeBytesRange(String file, byte[] data, int offset, int len) {
        FileOutputStream fout = null;

        try {
            // Opening truncates any existing file. All write errors are dropped silently, so
            // callers cannot detect a failure.
            fout = new FileOutputStream(file);
            fout.write(data, offset, len);

        } catch (Exception e) {

        } finally {
            if(fout != null){
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //存储图片
    public static boolean saveBitmap(Bitmap bitmap, String file, Bitmap.CompressFormat format, int quality){
        if (bitmap == null) {
            return false;
        }

        BufferedOutputStream fos = null;
        boolean saved = false;
        try {
            File fileObj = new File(file);

            // The old file is removed first, so if compress fails the previous image is already
            // gone.
            if (fileObj.exists()) {
                fileObj.delete();
            }

            fos = new BufferedOutputStream(new FileOutputStream(fileObj));
            // saved is the result of compress. An exception from flush turns it into false.
            saved = bitmap.compress(format, quality, fos);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    //重命名文件
    public static boolean renameFile(String src, String dest) {
        if (src == null || dest == null) {
            return false;
        }

        File srcFile = new File(src);
        // Result of File.renameTo, which returns false instead of throwing when the move cannot be
        // done.
        return srcFile.renameTo(new File(dest));
    }

    public static boolean moveFile(String src, String dest) {
        return FileUtils.renameFile(src, dest);
    }

    /**
     * 存储器剩余空间
     */
    public static long getAvailableSpace(String file) {
        try {
            StatFs statFs = new StatFs(file);
            // Available size in bytes
            long blockSize = statFs.getBlockSize();  //获取存储块的byte字节
            // getAvailableBlocks is an int but blockSize is a long, so the product is computed in
            // long. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, beyond
            // int range. An invalid path gives 0.
            return statFs.getAvailableBlocks() * blockSize;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Bitmap大小
     */
    public static int getBitmapSize(Bitmap b) {
        if (b != null) {
            // Bytes in the pixel buffer: a 100x50 ARGB_8888 bitmap has 400 row bytes, so 50 * 400
            // = 20000.
            return (b.getHeight() * b.getRowBytes());
        }
        return 0;
    }

    /**
     * 取指定文件大小
     * @throws Exception
     */
    public static long getFileSize(java.io.File file) throws Exception
    {
        long size = 0;

        if (file.exists())
        {
            java.io.FileInputStream fis = null;

            try {
                fis = new java.io.FileInputStream(file);
                // Size comes from available() on a freshly opened stream. A missing file, or an
                // IOException on open, leaves 0.
                size = fis.available();

            } catch (IOException ex) {
            } finally {
                if(fis != null){
                    fis.close();
                }
            }
        }

        return size;
    }

    /**
     * 取指定文件夹大小
     * @throws Exception
     */
    public static long getDirectorySize(java.io.File dir) throws Exception {
        long size = 0;
        // dir must be a listable directory, or flist is null and the loop throws. Subdirectories
        // are summed recursively.
        java.io.File[] flist = dir.listFiles();

        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()){
                size = size + getDirectorySize(flist[i]);
            }
            else {
                size = size + getFileSize(flist[i]);
            }
        }

        return size;
    }

    /**
     * 压缩字节组
     */
    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        GZIPOutputStream gzout = new GZIPOutputStream(out);
        gzout.write(data);
        // close writes the gzip trailer, so it must come before toByteArray or the output is
        // incomplete.
        gzout.close();

        return out.toByteArray();
    }

    /**
     * 解压缩字节组
     */
    public static byte[] gzipDecompress(byte[] data) throws IOException {
        byte[] buf = new byte[256];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        GZIPInputStream gzin = new GZIPInputStream(in);

        int read = 0;
        // Copies in 256-byte chunks until read returns -1. Corrupt gzip data throws IOException.
        while ((read = gzin.read(buf)) >= 0) {
            out.write(buf, 0, read);
        }

        return out.toByteArray();
    }

    //忽略文件
    public static void ignoreFile(String path, String log){

    }

    /**
     * 判断给定的路径是否是文件夹或文件
     *
     * @param filepath 文件路径
     * @return true:文件(夹)存在，false:文件(夹)不存在
     */
    public static boolean isExistingPath(String filepath){
        if(!isBlank(filepath)){
            File file = new File(filepath);
            return file.exists();
        }else{
            return false;
        }
    }
    private static boolean isBlank(String string) {
        if (string==null || string.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果目录不存在，则创建（含父目录）
     *
     * @param path 文件路径
     */
    public static void createDirectory(String path){
        File f = new File(path);
        ensureDirectory(f);
    }
    private static void ensureDirectory(File f) {
        if(!f.exists()) {
            // mkdirs also creates missing parents. Its result is ignored.
            f.mkdirs();
        }
    }

    public static void writeString(String path, String value, boolean append){
        try {
            File f = new File(path);
            if(!f.exists()){
                // createNewFile fails when the parent directory is missing, and that exception is
                // swallowed below.
                f.createNewFile();
                f = new File(path);
            }

            try (FileWriter fw = new FileWriter(f,append)) {
                // A blank value writes nothing. With append false, opening the FileWriter has
                // still truncated the file to empty.
                if(!isBlank(value)){
                    fw.write(value);
                    fw.flush();
                }
            }
        } catch(Exception e1) {
        }
    }

    /**
     * 删除该路径的文件夹
     */
    public static void deleteDirectory(String dirPath){
        try {
            clearDirectoryPath(dirPath);
            File df = new File(dirPath);
            // Succeeds only if clearDirectoryPath emptied the folder. Failures are swallowed.
            df.delete();
        } catch (Exception e) {
        }
    }

    public static boolean clearDirectoryPath(String dirPath) {
        File f = new File(dirPath);
        // Returns false for a missing path or a non-directory.
        if (!f.exists() || !f.isDirectory()){
            return false;
        }

        // Becomes true only when at least one subdirectory was found, so a folder holding only
        // files returns false even after it is emptied.
        boolean rebool = false;

        String[] tempList = f.list();
        File temp = null;

        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when dirPath already ends with one. The recursive calls
            // below always add one.
            if (dirPath.endsWith(File.separator)){
                temp = new File(dirPath + tempList[i]);
            }
            else {
                temp = new File(dirPath + File.separator + tempList[i]);
            }

            if (temp.isFile()){
                temp.delete();
            }
            if (temp.isDirectory()){
                clearDirectoryPath(dirPath+File.separator+tempList[i]);// 先删除文件夹里面的文件
                // deleteDirectory runs clearDirectoryPath again on the already emptied folder
                // before deleting it.
                deleteDirectory(dirPath+File.separator+tempList[i]);// 再删除空文件夹
                rebool = true;
            }
        }
        return rebool;
    }

    public static boolean deleteFile(String fileName) {
        boolean flag = false;

        if(fileName != null) {
            File file = new File(fileName);
            // Only regular files are deleted, so directories and missing paths give false.
            if (file.isFile()) {
                flag = file.delete();
            }
        }
        return flag;
    }

    public static String readTextFile(String file, String encoding) {
        FileInputStream fin = null;
        String ret = null;

        try {
            fin = new FileInputStream(file);

            // The buffer size comes from available() on a freshly opened stream, and the whole
            // file is read at once. Any failure gives null.
            byte []data = new byte[fin.available()];
            fin.read(data);

            ret = new String(data, encoding);

        } catch (Exception e) {
            ret = null;
        } finally {
            if(fin != null){
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    public static void extractZipEntry(ZipFile zip, String entryName, String toFile) throws Exception {
        // Copies the entry in 40 KB chunks. Both streams are closed by try-with-resources, even
        // when copying fails.
        try (InputStream is = zip.getInputStream(zip.getEntry(entryName));
             OutputStream out = new FileOutputStream(toFile)) {
            byte[] buf=new byte[1024*40];
            int readLen = 0;

            while((readLen = is.read(buf)) != -1){
                out.write(buf, 0, readLen);
            }

            out.flush();
        }
    }

    public static String readAsset(Context context, String fileName, String encoding) {
        String text = null;
        try (InputStream is = context.getAssets().open(fileName)) {
            // The asset size comes from available(). An IOException leaves text null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            text = new String(buffer, encoding);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

}
