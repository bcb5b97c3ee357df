// Stand-in for the video SDK's download manager: a queue of the size set.
package com.easefun.polyvsdk;

import java.util.concurrent.*;

public class PolyvDownloaderManager {
  static ExecutorService queue;

  public static void setDownloadQueueCount(int count) { queue = Executors.newFixedThreadPool(count); }

  public static PolyvDownloader getPolyvDownloader(String vid, int bitrate, int fileType) { return new PolyvDownloader(vid, bitrate); }
}
