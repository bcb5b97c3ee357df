// Stand-in for Flutter's StandardMessageCodec: values pass as they are.
package io.flutter.plugin.common;

public class StandardMessageCodec {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
