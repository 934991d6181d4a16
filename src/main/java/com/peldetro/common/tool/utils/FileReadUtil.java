/*
 * Helpers for listing, copying, reading, writing and deleting files, including files in the app's
 * assets. Copying runs through two copyFile overloads: the stream one, used by copyAssetFile, and
 * the path one, used for each file that copyForld reaches while it walks a directory tree. Text
 * reading ends in the InputStream overload of readFileAsText, which decodes UTF-8 and turns CRLF
 * into LF. Deletion is layered: delEmptyFolder asks isEmptyFolder which subfolders to drop and
 * removes them with delFolder, while delFolder and delAllFile call each other to clear a tree.
 * Error handling differs by method: some print the error and return false or null, and others
 * throw it.
 */
package com.peldetro.common.tool.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * 读取文件的工具类。
 *
 */
public class FileReadUtil {

    /**
     * 遍历枚举目标文件夹中的文件。
     */
    public static void generateFileList(List<String> fileList, String basePath, File sourceFileObj) {
        // Adds one path per plain file, relative to basePath, so directories, including empty
        // ones, add no entry; for example, base "/a/b" and file "/a/b/c/d.txt" add "c/d.txt". A
        // path that is neither a file nor a directory adds nothing.
        if (sourceFileObj.isFile()) {
            // 添加单个文件的相对路径。
            fileList.add(getRelativePath(basePath, sourceFileObj.getAbsolutePath()));

            return;
        } else if (sourceFileObj.isDirectory()) {
            for (String fileName : sourceFileObj.list()) {
                // Recursion passes the same basePath down, so every entry stays relative to the
                // top folder and not to its own parent.
                generateFileList(fileList, basePath, new File(sourceFileObj, fileName));
            }
        }
    }

    private static String getRelativePath(String sourceFolderBasePath, String absoluteFilePath) {
        // addNext skips the separator after the base: base "/a/b" (length 4) cuts "/a/b/c.txt" at
        // index 5, giving "c.txt", and base "/a/b/" (length 5) with addNext 0 gives the same
        // result. The base must be a prefix of the absolute path.
        int addNext = 1;
        if (sourceFolderBasePath.endsWith("/") || sourceFolderBasePath.endsWith("\\")) {
            addNext = 0;
        }

        return absoluteFilePath.substring(sourceFolderBasePath.length() + addNext);
    }
    /**
     * 将assets文件中的文件拷贝到data目录。
     * 返回false可能原因很多，比如sdcard空间不足，sd卡写入保护等。
     *
     */
    public static boolean copyAssetFile(Context context, String assetsFilePath, String dataFilePath) throws Exception {
        try {
            // The asset stream goes to copyFile with closeInputStream set to true, so copyFile
            // closes it; any failure is printed and thrown again, so false is returned only when
            // open gives null.
            InputStream in = context.getAssets().open(assetsFilePath);
            if (in != null) {
                return copyFile(in, dataFilePath, true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        }

        return false;
    }//copyAssetFile()

    /**
     * 将inputStream内的数据写入目标文件。
     *
     */
    public static boolean copyFile(InputStream inputStream, String destFilePath, boolean closeInputStream) throws Exception {
        // A null stream returns false before the destination is touched.
        if (inputStream == null) {
            if (inputStream != null && closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ex) {   //ignore
                }
            }

            return false;
        }

        FileOutputStream outputStream = null;
        try {
            // 检查文件存放的目录。
            File destFileObj = new File(destFilePath);
            // Missing parent folders are created; the result of mkdirs is not checked, so a
            // failure shows up when the output stream is opened.
            if (!destFileObj.getParentFile().exists()) {
                destFileObj.getParentFile().mkdirs();
            }

            // 处理文件。
            outputStream = new FileOutputStream(destFilePath);
            // Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates any
            // existing destination first.
            byte buffer[] = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }

            // Success means only that the destination exists after the copy.
            return new File(destFilePath).exists();

        } catch (Throwable t) {
            t.printStackTrace();
            // The error is printed and thrown again; the finally block still closes the streams.
            throw t;
        } finally {
            // The input stream is closed only when the caller asked for it.
            if (inputStream != null && closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ex) {   //ignore
                }
            }

            // The output stream is always closed; closeInputStream only governs the input stream.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {   //ignore
                }
            }
        }
    }


    /**
     * 将 SourceFolderPath 文件夹拷贝到 DestFolderPath
     * @param sourceFolderPath 源文件目录
     * @param destFilePath 目标文件路径
     */
    public static void copyForld(String sourceFolderPath,String destFilePath){

        // Mirrors the source tree: folders are made with mkdirs, and each file goes to the path
        // overload of copyFile, whose boolean result is not passed back. For example, /x/a/b.txt
        // copied from "/x" to "/y" goes through copyForld("/x/a", "/y/a") and then
        // copyFile("/x/a/b.txt", "/y/a/b.txt").
        File sourcePath=new File(sourceFolderPath);
        if (sourcePath.isDirectory()) {//如果源文件为文件夹，则递归
            File destFileObj = new File(destFilePath);
            if (!destFileObj.exists()) {
                destFileObj.mkdirs();
            }

            String[] filesPath = sourcePath.list();
            for (String sourceFilePath : filesPath){
                String destFile = new File(destFilePath,sourceFilePath).getAbsolutePath();
                String sourceFile = new File(sourceFolderPath,sourceFilePath).getAbsolutePath();
                copyForld(sourceFile, destFile);
            }
        }else {//如果源文件为文件，则复制到目标文件
            // A source path that does not exist also lands here, and copyFile then returns false.
            copyFile(sourceFolderPath,destFilePath);
        }

    }

    /**
     * 将源文件直接拷贝到目标位置。
     * @param sourceFilePath  原始文件路径
     * @param destFilePath 目标文件地址。
     * @return 如果复制成功返回true，否则返回false。
     */
    public static boolean copyFile(String sourceFilePath, String destFilePath) {
        // Returns false for a missing source or for any Throwable, which is printed; returns true
        // after the whole copy. Both streams are closed in finally.
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File sourceFile = new File(sourceFilePath);
            if (!sourceFile.exists()) {
                return false;
            }

            // 检查目标文件夹是否存在。
            File destFileObj = new File(destFilePath);
            if (!destFileObj.getParentFile().exists()) {
                destFileObj.getParentFile().mkdirs();
            }
            inStream = new FileInputStream(sourceFilePath);
            fs = new FileOutputStream(destFilePath);
            // Same 1024-byte loop as the stream overload; an existing destination is overwritten.
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }

            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ex) {   //ignore
                }
            }

            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ex) {   //ignore
                }
            }
        }

        return false;
    }//copyFile() end


    /**
     * A path starting with "/" or "\" or with the external storage path is read from disk; any
     * other name, such as "config/a.json", is opened from the assets. Returns null on any failure.
     */
    public static String readFileAsText(String file, Resources resources) {
        boolean isLocalFile = false;
        if (file.startsWith("/") || file.startsWith("\\")) {
            isLocalFile = true;
        } else if (file.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            isLocalFile = true;
        }

        InputStream in = null;
        String fileText;
        try {
            if (isLocalFile) {
                in = new FileInputStream(new File(file));
            } else {
                in = resources.getAssets().open(file);
            }

            // false is passed because this method's own finally block closes the stream.
            fileText = readFileAsText(in, false);
            return fileText;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {   //ignore
                }
            }
        }

        return null;
    }//readFileAsText() end

    /**
     * 读取文件内容文本。
     *
     * @return 返回null表示读取失败；注意返回的是字符串的引用，有可能是全局对象。
     */
    public static String readFileAsText(File file) {
        // Returns null for a missing file; true is passed so that the stream is closed after
        // reading.
        try {
            if (file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                return readFileAsText(inputStream, true);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取inputStream内容文本。
     *
     * @return 返回null表示读取失败；注意返回的是字符串的引用，有可能是全局对象。
     */
    public static String readFileAsText(InputStream inputStream, boolean isCloseInputStream) {

        try {
            // Reads one byte at a time into memory, so the whole content is held before decoding.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int ch;
            while ((ch = inputStream.read()) != -1) {
                baos.write(ch);
            }
            byte[] buf = baos.toByteArray();
            baos.close();

            String fileText = new String(buf, "UTF-8");
            // The regex matches CR LF pairs only, so "a\r\nb" becomes "a\nb" while a lone "\r" is
            // kept.
            fileText = fileText.replaceAll("\\r\\n", "\n");

            return fileText;
        } catch (Throwable t) {
            t.printStackTrace();

        } finally {
            // A close error is printed, and the text read is still returned.
            if (isCloseInputStream && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Overwrites saveFile in UTF-8 with the items joined and no separator added, so ["a", "b"]
     * writes "ab". A null list does nothing, and errors are printed, not thrown.
     */
    public static void saveListStringAsText(List<String> listString, File saveFile) {
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedOutputWriter = null;

        if (listString == null) {
            return ;
        }

        try {
            outputStreamWriter = new OutputStreamWriter(
                    new FileOutputStream(saveFile), "UTF-8");

            bufferedOutputWriter = new BufferedWriter(outputStreamWriter);

            for (String line : listString) {
                bufferedOutputWriter.write(line);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (bufferedOutputWriter != null) {
                try {
                    // Closing the BufferedWriter flushes the buffered text to the file and also
                    // closes the OutputStreamWriter under it.
                    bufferedOutputWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存String到文件。
     *
     * @return true代表成功，false代表失败。
     */
    public static boolean saveFileAsText(String fileText, File saveFile) throws Exception {
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedOutputWriter = null;

        // Null text returns false before the file is opened; otherwise the method either returns
        // true or throws a RuntimeException that names the file path.
        if (fileText == null) {
            return false;
        }

        try {
            outputStreamWriter = new OutputStreamWriter(
                    new FileOutputStream(saveFile), "UTF-8");

            bufferedOutputWriter = new BufferedWriter(outputStreamWriter);

            bufferedOutputWriter.write(fileText);
            // Flushed before returning true, so a failure to write the buffered text is thrown
            // rather than only printed on close.
            bufferedOutputWriter.flush();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("saveFileAsText() " + saveFile.getAbsolutePath(), e);
        } catch (Throwable t) {
            throw new RuntimeException("saveFileAsText() " + saveFile.getAbsolutePath(), t);
        } finally {
            // Errors from closing after a successful write are printed only.
            try {
                if (bufferedOutputWriter != null) {
                    bufferedOutputWriter.close();
                }

                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }//saveFileAsText() end

    /**
     * 删除空白的文件夹（无论有任何后代空文件夹，都删除）。
     *
     */
    public static void delEmptyFolder(String folderPath) {
        // Deletes each direct subfolder whose whole tree holds no plain file, then deletes
        // folderPath itself if nothing is left in it. For example, with /r/a empty and /r/b/c.txt
        // present, a is deleted while b and /r stay. Only direct children are tested, so empty
        // folders deeper inside a kept child remain.
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            return;
        }

        File[] childFolderArray = folderFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });

        // 递归向下搜索。
        if (childFolderArray != null && childFolderArray.length > 0) {
            for (File f : childFolderArray) {
                if (isEmptyFolder(f)) {
                    delFolder(f.getAbsolutePath());
                }
            }
        }

        // 删除自己。
        File[] filesArray = folderFile.listFiles();
        // listFiles also gives null for a path that is not a readable directory, and that path is
        // deleted too.
        if (filesArray == null || filesArray.length == 0) {
            folderFile.delete();
        }
    }//delEmptyFolder() end

    /**
     * 检查是否无论子孙文件夹都是空的。
     */
    private static boolean isEmptyFolder(File folderFile) {
        // True only when no plain file exists at any depth: a plain file gives false, a folder
        // with no entries gives true, any direct plain file gives false, and otherwise every child
        // is checked in turn.
        if (folderFile.isFile()) {
            return false;
        }

        File[] filesArray = folderFile.listFiles();
        if (filesArray == null || filesArray.length == 0) {
            return true;
        }

        // 如果存在文件，则为false。
        File[] plainFilesArray = folderFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });
        if (plainFilesArray != null && plainFilesArray.length > 0) {
            return false;
        }

        // 递归遍历子文件夹，只要有任何一个不为空，则父文件夹也为false。
        for (File f : filesArray) {
            // Plain files were ruled out above, so each f checked here is a subfolder, and one
            // subfolder that is not empty makes the parent not empty too.
            if (!isEmptyFolder(f)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 删除文件夹，并删除此文件夹中所有文件。
     *
     */
    public static void delFolder(String folderPath) {
        try {
            // The contents must go first, because File.delete cannot remove a directory that still
            // has entries.
            delAllFile(folderPath); //删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete(); //删除空文件夹
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 删除文件夹内的所有文件。
     *
     */
    public static void delAllFile(String path) {
        // Clears everything inside path but keeps path itself; a missing path or a plain file
        // returns without doing anything.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator: "/a/" gives "/a/b" and "/a" gives "/a" + separator +
            // "b".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }

            if (temp.isDirectory()) {
                // Subfolders are emptied and then removed; delFolder calls delAllFile again, which
                // finds the subfolder already empty.
                delAllFile(path + File.separator + tempList[i]); //先删除文件夹里面的文件
                delFolder(path + File.separator + tempList[i]); //再删除空文件夹
            }
        }
    }
}
