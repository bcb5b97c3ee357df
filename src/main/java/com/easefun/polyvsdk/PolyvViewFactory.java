/*
 * Creates one native player for each platform view. It reads the vid from the creation arguments
 * map and hooks the prepared, completion and error callbacks. Each callback forwards a map of vid
 * and event name to Dart through the plugin's event sender. The view then loads and starts the
 * vid, and disposing the view stops playback.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.view.View;
import com.easefun.polyvsdk.video.PolyvVideoView;
import io.flutter.plugin.common.*;
import io.flutter.plugin.platform.*;
import java.util.*;

/** "polyv/view": plays the "vid" it is created with and sends its states to Dart. */
public class PolyvViewFactory extends PlatformViewFactory {
  public PolyvViewFactory(BinaryMessenger messenger) {
    super(StandardMessageCodec.INSTANCE);
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    // args must be a Map. Null args throws NullPointerException, and any other type throws
    // ClassCastException.
    String vid = (String) ((Map) args).get("vid");
    PolyvVideoView videoView = new PolyvVideoView(context);
    videoView.setOnPreparedListener(mp -> sendEvent(vid, "prepared"));
    videoView.setOnCompletionListener(mp -> sendEvent(vid, "completion"));
    // sendEvent always returns true, which tells VideoView the error was handled, so VideoView
    // shows no error dialog of its own.
    videoView.setOnErrorListener((mp, what, extra) -> sendEvent(vid, "error"));
    // The listeners are attached before setVid and start, so a prepared or error callback raised
    // while loading is not missed.
    videoView.setVid(vid);
    videoView.start();
    return new PlatformView() {
      @Override
      public View getView() {
        return videoView;
      }

      @Override
      public void dispose() {
        videoView.stopPlayback();
      }
    };
  }

  private static boolean sendEvent(String vid, String event) {
    Map<String, Object> data = new HashMap<>();
    data.put("vid", vid);
    data.put("event", event);
    PolyvPlugin.getInstance().sendEventData(data);
    return true;
  }
}
