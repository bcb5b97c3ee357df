/*
 * Builds a native list for the "polyv/download" platform view from the rows in the download
 * database. The rows are read once, when the view is created, so later progress shows only in a
 * view created afterwards. Each row is the title, two spaces and a whole-number percentage, and
 * dispose has nothing to release.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.view.View;
import android.widget.*;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;
import io.flutter.plugin.common.*;
import io.flutter.plugin.platform.*;
import java.util.*;

/** "polyv/download": each stored download's title and saved progress in %. */
public class PolyvDownloadViewFactory extends PlatformViewFactory {
  public PolyvDownloadViewFactory(BinaryMessenger messenger) {
    super(StandardMessageCodec.INSTANCE);
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    List<String> rows = new ArrayList<>();
    for (PolyvDownloadInfo info : PolyvDownloadSQLiteHelper.getInstance(context).getAll()) {
      // Integer division truncates. A percent of 1 over a total of 3 shows 33%, and 5 over 5 shows
      // 100%. A total of 0, which every new row starts with, shows 0% instead of dividing by zero.
      rows.add(info.getTitle() + "  " + (info.getTotal() == 0 ? 0 : info.getPercent() * 100 / info.getTotal()) + "%");
    }
    ListView listView = new ListView(context);
    listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    return new PlatformView() {
      @Override
      public View getView() {
        return listView;
      }

      @Override
      public void dispose() {
      }
    };
  }
}
