/*
 * login records the viewer id on the SDK client before it switches the directory. Both paths go
 * through setDownloadDir, which uses the first existing external files directory as the base.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import com.easefun.polyvsdk.util.PolyvStorageUtils;
import java.io.File;
import java.util.List;

/** Sets the download directory: "ccmh", or "ccmh/<viewerId>" after login. */
public class PolyvUserClient {
  private static final PolyvUserClient instance = new PolyvUserClient();

  public static PolyvUserClient getInstance() {
    return instance;
  }

  public void login(String viewerId, Context context) {
    PolyvSDKClient.getInstance().setViewerId(viewerId);
    setDownloadDir(context, "ccmh/" + viewerId);
  }

  public void initDownloadDir(Context context) {
    setDownloadDir(context, "ccmh");
  }

  private void setDownloadDir(Context context, String dir) {
    List<File> dirs = PolyvStorageUtils.getExternalFilesDirs(context);
    // When no external directory exists, the client keeps whatever download directory it already
    // had.
    if (!dirs.isEmpty()) {
      PolyvSDKClient.getInstance().setDownloadDir(new File(dirs.get(0), dir));
    }
  }
}
