package com.easefun.polyvsdk.util;

import android.content.Context;
import java.io.File;
import java.util.ArrayList;

public class PolyvStorageUtils {
  /** The app's external files dirs that exist, primary first. */
  public static ArrayList<File> getExternalFilesDirs(Context context) {
    ArrayList<File> dirs = new ArrayList<>();
    for (File dir : context.getExternalFilesDirs(null)) {
      if (dir != null && dir.exists()) {
        dirs.add(dir);
      }
    }
    return dirs;
  }
}
