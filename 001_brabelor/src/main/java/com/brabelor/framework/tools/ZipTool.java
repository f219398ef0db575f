/*
 * Static helpers that pack a list of files into one zip archive, extract an archive into a
 * directory, and copy a file's bytes into or out of a FileTrans. Zip, UnZip and parseZip2FileTrans
 * pass their paths through PreventInjectionUtility.pathManipulation before opening anything. Zip
 * and UnZip catch their own failures, log them and return false. The two FileTrans conversions log
 * the error and rethrow it.
 */
package com.brabelor.framework.tools;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.util.CloseUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * 压缩解压缩文件
 */
public class ZipTool {

    private static Logger logger = LogManager.getLogger(ZipTool.class);

    /**
     * 压缩文件
     *
     * @param listFiles 文件路径集合
     * @param zipFile   要生成的压缩文件
     * @return true if success
     * @throws Exception
     */
    public static boolean Zip(List<String> listFiles, String zipFile) throws Exception {
        // Passes keepFileFormation as false, so each entry is named by its bare file name and
        // same-named files from different folders collide.
        return Zip(listFiles, zipFile, false);
    }

    /**
     * 将ZIP数据写到本地
     *
     * @param fileTrans
     * @throws Exception
     */
    public static void parseFileTrans2Zip(FileTrans fileTrans, String filePath) throws Exception {
        ByteArrayInputStream bis = null;
        FileOutputStream fileWriter = null;
        try {
            // Creates or truncates the file at filePath. Only IOException is logged here; any
            // other exception passes through uncaught, but the finally block still closes both
            // streams.
            fileWriter = new FileOutputStream(filePath);
            bis = new ByteArrayInputStream(fileTrans.getB_FileBytes());
            IOUtils.copy(bis, fileWriter);
        } catch (IOException e) {
            logger.error("写入文件失败：" + e.getMessage(), e);
            throw e;
        } finally {
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * 读取ZIP文件返回BinaryType
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    public static FileTrans parseZip2FileTrans(String filePath) throws Exception {
        FileTrans fileTrans = new FileTrans();
        // The name is taken before path validation, as the text after the last '/'. For example,
        // "a/b/c.zip" gives "c.zip", and "a/b/" gives "b" because split drops trailing empty
        // strings.
        fileTrans.setC_FileName(filePath.split("/")[filePath.split("/").length - 1]);
        FileInputStream fileReader = null;
        ByteArrayOutputStream bos = null;
        try {
            filePath = PreventInjectionUtility.pathManipulation(filePath);//路径注入校验
            fileReader = new FileInputStream(filePath);
            bos = new ByteArrayOutputStream();
            // Reads the whole file into memory, so the FileTrans holds the complete file contents.
            IOUtils.copy(fileReader, bos);
            fileTrans.setB_FileBytes(bos.toByteArray());
        } catch (Exception e) {
            logger.error("读取文件失败：" + e.getMessage(), e);
            throw e;
        } finally {
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(fileReader);
        }

        return fileTrans;
    }

    /**
     * 压缩文件
     *
     * @param listFiles
     * @param zipFile
     * @param keepFileFormation 是否保留文件路径
     * @return
     * @throws Exception
     */
    public static boolean Zip(List<String> listFiles, String zipFile,
                              boolean keepFileFormation) throws Exception {
        // 文件压缩是否成功
        boolean bResult = false;
        // file and input are reused across loop iterations; the finally block closes only the
        // input left from the last pass.
        File file = null;
        ZipOutputStream output = null;
        FileInputStream input = null;
        try {
            zipFile = PreventInjectionUtility.pathManipulation(zipFile);//路径注入校验
            output = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String fileName : listFiles) {
                fileName = PreventInjectionUtility.pathManipulation(fileName);//路径注入校验
                // 创建java文件实例
                file = new File(fileName);
                // Missing files are skipped without logging, so the method can return true even
                // when the archive is empty.
                if (file.exists()) { // 判断文件是否存在
                    // 压缩包文件名称
                    String tempFileName = file.getName();
                    if (keepFileFormation) {
                        // getPath keeps the path as it was given. For example, "dir/a.txt" becomes
                        // the entry "dir/a.txt" instead of "a.txt".
                        tempFileName = file.getPath();
                    }
                    output.putNextEntry(new ZipEntry(tempFileName));
                    // 创建文件输入流
                    input = new FileInputStream(file);
                    int readLen = 0;
                    // 定义读取输入流缓冲区
                    byte[] buffer = new byte[8192];
                    while ((readLen = input.read(buffer, 0, 8192)) != -1) {
                        output.write(buffer, 0, readLen);
                    }
                    // Closed after each file so that only one input file is open at a time.
                    CloseUtil.close(input);
                }
            }
            output.flush();
            bResult = true;
        } catch (Exception ex) {
            // Any failure, including a rejected path, yields false. A partially written archive is
            // left on disk.
            bResult = false;
            logger.error("压缩失败", ex);
        } finally {
            CloseUtil.close(input, output);
        }
        return bResult;
    }

    /**
     * 解压文件列表
     *
     * @param zipFile
     * @param newDir
     * @return
     * @throws Exception
     */
    public static boolean UnZip(String zipFile, String newDir) throws Exception {
        // 解压缩是否成功
        boolean bResult = false;
        InputStream input = null;
        OutputStream output = null;
        ZipFile zip = null;
        try {
            zipFile = PreventInjectionUtility.pathManipulation(zipFile);//路径注入校验
            File file = new File(zipFile);
            // A missing archive returns false without logging anything.
            if (file.exists() == false) {
                return bResult;
            }
            // 根据ZIP文件创建ZipFile对象
            zip = new ZipFile(zipFile);
            // 新建一个目录来存储解压出来的文件
            newDir = PreventInjectionUtility.pathManipulation(newDir);//路径注入校验
            File unzipFile = new File(newDir);
            if (unzipFile.exists()) {
                // File.delete removes only a file or an empty directory, so an existing non-empty
                // directory stays and extraction writes into it.
                unzipFile.delete();
            }

            unzipFile.mkdirs();
            Enumeration<?> zipEnum = zip.entries();// 取得zipEnum
            ZipEntry entry = null;// 实体名
            String entryName = null;
            String[] names = null;
            // 穷举实体(假定所有目标是*.*)
            while (zipEnum.hasMoreElements()) {
                entry = (ZipEntry) zipEnum.nextElement();
                entryName = entry.getName();
                // 跳过指向解压目录之外的条目
                File target = new File(unzipFile.getAbsolutePath() + "/" + entryName);
                // Skips entries that resolve outside the target directory. For example, with
                // newDir "/tmp/out", the entry "../x" resolves to "/tmp/x", which lacks the
                // "/tmp/out/" prefix, so it is skipped.
                if (!target.getCanonicalPath().startsWith(unzipFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    // Directory entries only create the directory; they carry no data to copy.
                    target.mkdirs();
                    continue;
                }
                names = entryName.split("\\/");
                // Creates the parent folders for entries whose directories have no entry of their
                // own in the archive.
                target.getParentFile().mkdirs();
                int length = names.length;
                // The copy runs once for each '/'-separated segment of the name. Each pass reopens
                // the entry and overwrites the same target, so "a/b/c.txt" is written three times
                // and ends up holding one copy of the entry.
                for (int v = 0; v < length; v++) {
                    input = zip.getInputStream(entry);
                    output = new FileOutputStream(new File(unzipFile
                            .getAbsolutePath() + "/" + entryName));// 以输出流指向要释放的文件
                    // 开始进行复制文件
                    int nLen = 4096;
                    byte[] buffer = new byte[nLen];
                    int count = -1;
                    // Copies until read returns -1 at the end of the entry.
                    while ((count = input.read(buffer, 0, nLen)) > -1) {
                        output.write(buffer, 0, count);
                    }
                    output.flush();
                    output.close();
                }
                entry.clone();
            }
            bResult = true;
        } catch (Exception ex) {
            bResult = false;
            logger.error("解压失败", ex);
        } finally {
            // Closes the streams from the last copy; the streams from earlier copies are handled
            // inside the loop.
            CloseUtil.close(input, output);
            CloseUtil.close(zip);
        }
        return bResult;
    }
}
