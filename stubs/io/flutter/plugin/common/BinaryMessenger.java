// Stand-in for Flutter's BinaryMessenger: each channel's handler by name, for a host.
package io.flutter.plugin.common;

import java.util.*;

public class BinaryMessenger {
  public final Map<String, Object> handlers = new HashMap<>();
}
