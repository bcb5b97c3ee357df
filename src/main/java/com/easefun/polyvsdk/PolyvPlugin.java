/*
 * Connects Flutter to the native video SDK. When attached to an engine it makes itself the shared
 * instance and sets a download queue count of one. It then prepares the download directory,
 * handles method calls on the "polyv_plugin" channel and serves an event stream on "polyv/send".
 * It also registers player and download platform views. Download calls build a
 * PolyvDownloadAdapter for each video, and other native code can push data to Dart through
 * getInstance().sendEventData once Dart has subscribed.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

public class PolyvPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
  /**
   * Set in onListen and null until Dart subscribes; sendEventData drops data while it is null.
   */
  private EventChannel.EventSink playerEvent;

  public static PolyvPlugin getInstance() {
    return instance;
  }

  /**
   * Assigned on every attach; getInstance returns null before the first attach.
   */
  private static PolyvPlugin instance;
  private MethodChannel channel;
  private Context context;

  // 当插件连接到FlutterEngine时调用
  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    instance = this;

    context = flutterPluginBinding.getApplicationContext();

    // Obtains the client before the queue count and directory setup below use it.
    PolyvSDKClient.getInstance();

    // 初始化下载队列数
    PolyvDownloaderManager.setDownloadQueueCount(1);
    // 初始化下载目录
    initDownloadDir();

    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "polyv_plugin");

    channel.setMethodCallHandler(instance);

    //接收播放器状态数据流
    EventChannel playerEventChannel = new EventChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "polyv/send");

    playerEventChannel.setStreamHandler(instance);

    //注册播放器插件
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("polyv/view", new PolyvViewFactory(flutterPluginBinding.getBinaryMessenger()));
    //注册下载插件
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("polyv/download", new PolyvDownloadViewFactory(flutterPluginBinding.getBinaryMessenger()));
  }

  // 调用播放器ios或者android原生方法
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    String methodName = call.method;
    Log.d("方法被调用:", methodName);
    switch (methodName) {
      case "download":
        //下载单个视频
        PolyvSDKClient.getInstance().settingsWithConfigString("Hy9l0ofqt0tMWtiRP7zYRvImjt3hc7oHmeYAG9giNw7I3PwMs5agCXqVnDvO/G+LtJU1rjpSDXRqSqq9mKGlSjNwEJA37niqOo9UMlMHJhDW++61RXQNJqwlU3vmYH9tJSBt4n3yKTGZyFCjwBjXDO==", "YOUR_AES_KEY", "YOUR_AES_IV");
        PolyvSDKClient.getInstance().initSetting(context);

        // The arguments are unboxed into int, so a missing id or sectionId throws a
        // NullPointerException here.
        int id = call.argument("id");// DownloadInfo id
        int sectionId = call.argument("sectionId");// DownloadInfo sectionId
        String vid = call.argument("vid");// DownloadInfo vid
        String title = call.argument("title");
        String pic = call.argument("pic");
        String time = call.argument("time");

        // The top activity is passed so the adapter's toasts appear there; success is returned at
        // once, before metadata loads, so it only means the download was requested.
        new PolyvDownloadAdapter(ActivityUtils.getTopActivity(), id, sectionId, vid, title, pic, time).startDownload();
        result.success(null);
        break;
      case "downloadAll":
        //一键下载
        PolyvSDKClient.getInstance().settingsWithConfigString("Hy9l0ofqt0tMWtiRP7zYRvImjt3hc7oHmeYAG9giNw7I3PwMs5agCXqVnDvO/G+LtJU1rjpSDXRqSqq9mKGlSjNwEJA37niqOo9UMlMHJhDW++61RXQNJqwlU3vmYH9tJSBt4n3yKTGZyFCjwBjXDO==", "YOUR_AES_KEY", "YOUR_AES_IV");
        PolyvSDKClient.getInstance().initSetting(ActivityUtils.getTopActivity().getApplicationContext());
        // Each map supplies id and sectionId as values parsed through toString, "url" as the vid
        // and "name" as the title; any missing key throws and stops the loop, so later items are
        // not started.
        List<Map> mapList = call.argument("list");
        for (int i = 0; i < mapList.size(); i++) {
          Map map = mapList.get(i);
          // Each item gets its own adapter; items already in the download database are skipped
          // inside startDownload.
          new PolyvDownloadAdapter(
              ActivityUtils.getTopActivity(),
              Integer.parseInt(map.get("id").toString()),
              Integer.parseInt(map.get("sectionId").toString()),
              map.get("url").toString(),
              map.get("name").toString(),
              map.get("pic").toString(),
              map.get("time").toString()
          ).startDownload();
        }

        result.success(null);
        break;
      default:
        result.notImplemented();
    }
  }

  // 判断是否为多下载账号，执行初始下载目录
  private void initDownloadDir() {
    // A multi-account client logs in with a viewer id before its directory is set; otherwise the
    // directory is set directly.
    if (PolyvSDKClient.getInstance().isMultiDownloadAccount()) {
      String viewerId = "viewerId";
      PolyvUserClient.getInstance().login(viewerId, context);
    } else {
      PolyvUserClient.getInstance().initDownloadDir(context);
    }
  }

  // 当插件与FlutterEngine断开连接时调用
  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    // A new subscription replaces any earlier sink.
    this.playerEvent = events;
  }

  @Override
  public void onCancel(Object arguments) {
  }

  public void sendEventData(Object data) {
    if (this.playerEvent != null) {
      playerEvent.success(data);
    }
  }
}
