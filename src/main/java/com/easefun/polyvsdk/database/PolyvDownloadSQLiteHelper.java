/*
 * Keeps the download list in one SQLite table whose primary key is the pair of vid and fileType,
 * so one vid can have one row per file type. insert adds a row with zero progress. update rewrites
 * progress and bitrate by the same key. getAll reads every row back by column position into
 * PolyvDownloadInfo objects.
 */
package com.easefun.polyvsdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.*;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import java.util.*;

/** The downloads: a row per vid and file type, with the saved progress. */
public class PolyvDownloadSQLiteHelper extends SQLiteOpenHelper {
  private static PolyvDownloadSQLiteHelper instance;

  private PolyvDownloadSQLiteHelper(Context context) {
    super(context, "downloadlist.db", null, 1);
  }

  public static PolyvDownloadSQLiteHelper getInstance(Context context) {
    if (instance == null) {
      // The application context is kept, so the shared helper never holds on to an activity.
      instance = new PolyvDownloadSQLiteHelper(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Column order matters: insert passes its values by position, and getAll reads id as column 0
    // through total as column 11.
    db.execSQL("create table downloadlist (id integer, sectionId integer, vid text, duration text, filesize integer, bitrate integer, title text, pic text, time text, fileType integer, percent integer default 0, total integer default 0, primary key (vid, fileType))");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public boolean isAdd(PolyvDownloadInfo info) {
    // Matches the same pair as the primary key. Inserting a pair that already exists makes execSQL
    // throw an SQLException, so callers can check here first.
    try (Cursor cursor = getReadableDatabase().rawQuery("select vid from downloadlist where vid=? and fileType=?", new String[]{info.getVid(), String.valueOf(info.getFileType())})) {
      return cursor.getCount() > 0;
    }
  }

  public void insert(PolyvDownloadInfo info) {
    // percent and total are always stored as 0, whatever the info holds.
    getWritableDatabase().execSQL("insert into downloadlist values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0)",
        new Object[]{info.getId(), info.getSectionId(), info.getVid(), info.getDuration(), info.getFilesize(), info.getBitrate(), info.getTitle(), info.getPic(), info.getTime(), info.getFileType()});
  }

  /** Saves the progress and the info's bitrate. */
  public void update(PolyvDownloadInfo info, long percent, long total) {
    // When no row has this pair, nothing changes and no error is raised.
    getWritableDatabase().execSQL("update downloadlist set percent=?, total=?, bitrate=? where vid=? and fileType=?",
        new Object[]{percent, total, info.getBitrate(), info.getVid(), info.getFileType()});
  }

  public List<PolyvDownloadInfo> getAll() {
    List<PolyvDownloadInfo> infos = new ArrayList<>();
    try (Cursor c = getReadableDatabase().rawQuery("select * from downloadlist", null)) {
      while (c.moveToNext()) {
        PolyvDownloadInfo info = new PolyvDownloadInfo(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5), c.getString(6), c.getString(7), c.getString(8));
        info.setFileType(c.getInt(9));
        info.setPercent(c.getLong(10));
        info.setTotal(c.getLong(11));
        infos.add(info);
      }
    }
    return infos;
  }
}
