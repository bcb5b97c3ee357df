// Stand-in for the video SDK's download error.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
  public enum ErrorType {
    DOWNLOAD_DIR_IS_NULL, COPY_FAILED;

    public int getCode() { return ordinal() + 1; }
  }

  private final ErrorType type;

  PolyvDownloaderErrorReason(ErrorType type) { this.type = type; }

  public ErrorType getType() { return type; }
}
