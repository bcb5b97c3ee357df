// Stand-in for the video SDK's downloader: copies <polyv.server><vid>_<bitrate>.mp4 into the download dir.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.*;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason.ErrorType;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import java.io.*;
import java.net.URL;
import java.nio.file.*;

public class PolyvDownloader {
  private final String vid;
  private final int bitrate;
  private IPolyvDownloaderProgressListener2 listener;

  PolyvDownloader(String vid, int bitrate) {
    this.vid = vid;
    this.bitrate = bitrate;
  }

  public void setPolyvDownloadProressListener2(IPolyvDownloaderProgressListener2 listener) { this.listener = listener; }

  public void start(Context context) {
    File dir = PolyvSDKClient.getInstance().getDownloadDir();
    String name = vid + "_" + bitrate + ".mp4";
    PolyvDownloaderManager.queue.execute(() -> {
      Runnable report = () -> listener.onDownloadFail(new PolyvDownloaderErrorReason(ErrorType.DOWNLOAD_DIR_IS_NULL));
      if (dir != null) {
        try (InputStream in = new URL(System.getProperty("polyv.server") + name).openStream()) {
          dir.mkdirs();
          long total = Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
          report = () -> {
            // This stub reports progress once, as total of total, at the end; the SDK's downloader
            // reports progress as the download goes.
            listener.onDownload(total, total);
            listener.onDownloadSuccess(bitrate);
          };
        } catch (IOException e) {
          report = () -> listener.onDownloadFail(new PolyvDownloaderErrorReason(ErrorType.COPY_FAILED));
        }
      }
      new Handler(Looper.getMainLooper()).post(report);
    });
  }
}
