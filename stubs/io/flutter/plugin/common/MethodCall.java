// Stand-in for Flutter's MethodCall, with a map of arguments.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
  public final String method;
  private final Map<?, ?> arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = (Map<?, ?>) arguments;
  }

  public <T> T argument(String key) { return (T) arguments.get(key); }
}
