/*
 * A Robolectric harness that plays the Flutter side against the plugin. attach, which must come
 * before run, attaches the plugin to a stub engine and collects what arrives on the "polyv/send"
 * event channel. run feeds method calls parsed from a JSON list, then pumps the main looper until
 * every distinct vid has shown a toast or stored a finished download, or until 20 seconds pass. It
 * then builds the download list and a player for the first vid, fires the player's prepared and
 * completion callbacks, and prints the toasts, rows and events.
 */
package com.easefun.polyvsdk;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.*;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.yaml.snakeyaml.Yaml;

/** The start (see README): does the Flutter app's part and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class PolyvPluginExample {
  final FlutterPluginBinding binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), new FlutterEngine());
  /**
   * The stub messenger's map from channel name to handler. attach and run look up "polyv/send" and
   * "polyv_plugin" here, so both must be registered when the plugin attaches.
   */
  final Map<String, Object> handlers = binding.getFlutterEngine().getDartExecutor().handlers;
  final List<Object> events = new ArrayList<>();

  void attach() {
    Robolectric.buildActivity(Activity.class).setup();
    new PolyvPlugin().onAttachedToEngine(binding);
    ((EventChannel.StreamHandler) handlers.get("polyv/send")).onListen(null, events::add);
  }

  View view(String type, Object arguments) {
    return binding.getPlatformViewRegistry().factories.get(type).create(RuntimeEnvironment.getApplication(), 0, arguments).getView();
  }

  static List<PolyvDownloadInfo> stored() {
    return PolyvDownloadSQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getAll();
  }

  @Test
  public void run() throws Exception {
    attach();
    // The calls file's path comes from the polyv.calls system property. If the property is absent,
    // Path.of throws NullPointerException.
    run(Files.readString(Path.of(System.getProperty("polyv.calls"))));
  }

  /** Sends the calls, waits for their downloads, plays the first vid; returns the download list. */
  List<Object> run(String calls) throws InterruptedException {
    Set<Object> vids = new LinkedHashSet<>();
    // JSON is YAML: objects load as maps, arrays as lists.
    for (Map<String, Map<?, ?>> call : new Yaml().<List<Map<String, Map<?, ?>>>>load(calls)) {
      Map<?, ?> arguments = call.get("arguments");
      ((MethodChannel.MethodCallHandler) handlers.get("polyv_plugin")).onMethodCall(new MethodCall(String.valueOf(call.get("method")), arguments), new MethodChannel.Result() {
        // Results are ignored; the outcome is judged only by toasts, stored rows and events.
        public void success(Object result) {}
        public void notImplemented() {}
      });
      // A call with a vid key contributes that vid; any other call contributes the url of each
      // entry in its list. The set keeps first-seen order and drops repeats, so download v1
      // followed by downloadAll of a1, v1 and a2 gives v1, a1, a2.
      for (Object entry : arguments.containsKey("vid") ? List.of(arguments) : (List<?>) arguments.get("list")) {
        // Identity with arguments marks the single-vid case.
        vids.add(((Map<?, ?>) entry).get(entry == arguments ? "vid" : "url"));
      }
    }
    // Each vid ends in a toast or a finished download.
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    int toasts = 0;
    // A finished download is a stored row whose total is above 0. For three vids, two finished
    // rows plus one toast end the loop.
    for (long end = System.currentTimeMillis() + 20_000; toasts + stored().stream().filter(info -> info.getTotal() > 0).count() < vids.size()
        && System.currentTimeMillis() < end; looper.runOneTask()) {
      // The sleep gives the download threads time to work, while each pass runs one task posted to
      // the main looper.
      Thread.sleep(1);
      // At most one toast is counted per pass, so toasts shown together are counted over the
      // following passes.
      if (ShadowToast.shownToastCount() > toasts) {
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts++;
      }
    }
    ListView list = (ListView) view("polyv/download", null);
    List<Object> rows = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++) {
      rows.add(list.getItemAtPosition(i));
    }
    System.out.println("polyv/download: " + rows);
    // The player is built for the first vid seen. With no vids, next() throws
    // NoSuchElementException.
    ShadowVideoView player = shadowOf((VideoView) view("polyv/view", Map.of("vid", vids.iterator().next())));
    // The callbacks are fired by hand, so each one adds its event to the events list.
    player.getOnPreparedListener().onPrepared(null);
    player.getOnCompletionListener().onCompletion(null);
    System.out.println("polyv/send: " + events);
    return rows;
  }
}
