// Stand-in for the video SDK's utilities: video info is <polyv.server><vid>.json.
package com.easefun.polyvsdk;

import android.util.Log;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import org.json.JSONObject;
import java.io.InputStream;
import java.net.URL;

public class PolyvSDKUtil {
  public static PolyvVideoVO loadVideoJSON2Video(String vid) throws Exception {
    try (InputStream in = new URL(System.getProperty("polyv.server") + vid + ".json").openStream()) {
      return new PolyvVideoVO(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
    }
  }

  public static String getExceptionFullMessage(Exception e, int code) { return code + " " + Log.getStackTraceString(e); }
}
