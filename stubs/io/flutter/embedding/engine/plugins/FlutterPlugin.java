// Stand-in for Flutter's FlutterPlugin.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  class FlutterPluginBinding {
    private final Context context;
    private final FlutterEngine engine;
    /**
     * Each binding makes its own registry here; in Flutter the registry comes from the engine's
     * platform views controller.
     */
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public FlutterPluginBinding(Context context, FlutterEngine engine) {
      this.context = context;
      this.engine = engine;
    }

    public Context getApplicationContext() { return context; }
    public FlutterEngine getFlutterEngine() { return engine; }
    public BinaryMessenger getBinaryMessenger() { return engine.getDartExecutor(); }
    public PlatformViewRegistry getPlatformViewRegistry() { return registry; }
  }
}
