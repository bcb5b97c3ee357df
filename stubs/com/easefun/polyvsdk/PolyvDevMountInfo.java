// Stand-in for the video SDK's storage info.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;
import java.io.File;

public class PolyvDevMountInfo {
  private static final PolyvDevMountInfo instance = new PolyvDevMountInfo();
  private File[] dirs;

  public interface OnLoadCallback {
    void callback();
  }

  public static PolyvDevMountInfo getInstance() { return instance; }

  public void init(Context context, OnLoadCallback callback, boolean reload) {
    dirs = context.getExternalFilesDirs(null);
    callback.callback();
  }

  public boolean isSDCardAvaiable() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
  public String getExternalSDCardPath() { return dirs.length > 1 && dirs[1] != null ? dirs[1].getPath() : null; }
  public String getInternalSDCardPath() { return Environment.getExternalStorageDirectory().getPath(); }
}
