// Stand-in for the video SDK's client.
package com.easefun.polyvsdk;

import android.content.Context;
import java.io.File;
import java.util.List;

public class PolyvSDKClient {
  private static final PolyvSDKClient instance = new PolyvSDKClient();
  private boolean multiDownloadAccount;
  private String viewerId;
  private File downloadDir;

  public static PolyvSDKClient getInstance() { return instance; }
  /**
   * Both methods have empty bodies here, so the config string and keys change nothing, unlike the
   * SDK, which takes its account settings from them.
   */
  public void settingsWithConfigString(String configString, String aesKey, String iv) {}
  public void initSetting(Context context) {}
  public boolean isMultiDownloadAccount() { return multiDownloadAccount; }
  public void setMultiDownloadAccount(boolean multiDownloadAccount) { this.multiDownloadAccount = multiDownloadAccount; }
  public String getViewerId() { return viewerId; }
  public void setViewerId(String viewerId) { this.viewerId = viewerId; }
  public File getDownloadDir() { return downloadDir; }
  public void setDownloadDir(File downloadDir) { this.downloadDir = downloadDir; }
  public void setSubDirList(List<File> subDirList) {}
}
