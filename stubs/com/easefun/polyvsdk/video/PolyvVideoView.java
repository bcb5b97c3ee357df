// Stand-in for the video SDK's player: the downloaded file, else the service's.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.widget.VideoView;
import com.easefun.polyvsdk.PolyvSDKClient;
import java.io.File;

public class PolyvVideoView extends VideoView {
  public PolyvVideoView(Context context) { super(context); }

  public void setVid(String vid) {
    File file = new File(PolyvSDKClient.getInstance().getDownloadDir(), vid + "_1.mp4");
    setVideoPath(file.exists() ? file.getPath() : System.getProperty("polyv.server") + file.getName());
  }
}
