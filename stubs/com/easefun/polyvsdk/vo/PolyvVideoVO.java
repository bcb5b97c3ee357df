// Stand-in for the video SDK's video info; "filesize" lists sizes by bitrate 1..3.
package com.easefun.polyvsdk.vo;

import org.json.*;

public class PolyvVideoVO {
  private final JSONObject json;

  public PolyvVideoVO(JSONObject json) throws JSONException {
    json.getJSONArray("filesize");
    this.json = json;
  }

  public String getDuration() { return json.optString("duration"); }
  public long getFileSizeMatchVideoType(int bitrate, int fileType) { return json.optJSONArray("filesize").optLong(bitrate - 1); }
  public String getPlayerErrorCode() { return json.optString("playerErrorCode", null); }
  public String getPlayerErrorTipsZhCn() { return json.optString("playerErrorTipsZhCn"); }
  public String getPlayerErrorTipsEn() { return json.optString("playerErrorTipsEn"); }
}
