/*
 * Extracts RAR archives into a directory with junrar; unzip creates the destination first and logs
 * failures instead of throwing them.
 */
package com.brabelor.framework.api.util;

import com.github.junrar.Junrar;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.File;

public class RarUtil {

  private static Logger logger=LogManager.getLogger(RarUtil.class);

  public static void main(String[] args) throws Exception {
    File rar =  new File("D:\\112\\catalina.rar");
    File destinationFolder = new File("D:\\112\\catalina");

    destinationFolder.mkdirs();

    Junrar.extract(rar,destinationFolder);
  }



  /**
   * Returns normally whether extraction succeeded or not, so failures show only in the log. The
   * destination directories are created before extraction starts.
   */
  public static void unzip(String source, String dest) {
    try {
      File rar = new File(source);
      File destinationFolder = new File(dest);
      destinationFolder.mkdirs();
      Junrar.extract(rar, destinationFolder);
    } catch (Exception e) {
      logger.error("解压失败", e);
    }

  }



}
