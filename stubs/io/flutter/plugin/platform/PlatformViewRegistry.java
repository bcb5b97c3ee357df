// Stand-in for Flutter's PlatformViewRegistry: the factories by type, for a host.
package io.flutter.plugin.platform;

import java.util.*;

public class PlatformViewRegistry {
  public final Map<String, PlatformViewFactory> factories = new HashMap<>();

  public void registerViewFactory(String viewTypeId, PlatformViewFactory factory) { factories.put(viewTypeId, factory); }
}
