/*
 * Builds a Chinese download-failure message. fileType 0 names a video and any other value names a
 * file, and a missing download directory gets its own text.
 */
package com.easefun.polyvsdk.util;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

public class PolyvErrorMessageUtils {
  public static String getDownloaderErrorMessage(PolyvDownloaderErrorReason.ErrorType errorType, int fileType) {
    String file = fileType == 0 ? "视频" : "文件";
    return errorType == PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_DIR_IS_NULL ? "下载目录不可用，" + file + "无法下载" : file + "下载失败，请重试";
  }
}
