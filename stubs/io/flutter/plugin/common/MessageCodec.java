// Stand-in for Flutter's MessageCodec: values pass as they are.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
