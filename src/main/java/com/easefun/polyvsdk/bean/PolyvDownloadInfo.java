/*
 * Carries one download's fields into and out of the download table. The identity and metadata
 * passed to the constructor are fixed. Bitrate, file type and the saved progress stay settable,
 * because the database helper sets fileType, percent and total after construction when it reads a
 * row back. fileType, percent and total are 0 until they are set.
 */
package com.easefun.polyvsdk.bean;

public class PolyvDownloadInfo {
  private final int id, sectionId;
  private final String vid, duration, title, pic, time;
  private final long filesize;
  private int bitrate, fileType;
  /**
   * percent is the amount done and total is the full amount, not a ratio. The list view shows
   * percent * 100 / total, so 5 of 5 shows 100%.
   */
  private long percent, total;

  public PolyvDownloadInfo(int id, int sectionId, String vid, String duration, long filesize, int bitrate, String title, String pic, String time) {
    this.id = id;
    this.sectionId = sectionId;
    this.vid = vid;
    this.duration = duration;
    this.filesize = filesize;
    this.bitrate = bitrate;
    this.title = title;
    this.pic = pic;
    this.time = time;
  }

  public int getId() { return id; }
  public int getSectionId() { return sectionId; }
  public String getVid() { return vid; }
  public String getDuration() { return duration; }
  public long getFilesize() { return filesize; }
  public int getBitrate() { return bitrate; }
  public void setBitrate(int bitrate) { this.bitrate = bitrate; }
  public String getTitle() { return title; }
  public String getPic() { return pic; }
  public String getTime() { return time; }
  public int getFileType() { return fileType; }
  public void setFileType(int fileType) { this.fileType = fileType; }
  public long getPercent() { return percent; }
  public void setPercent(long percent) { this.percent = percent; }
  public long getTotal() { return total; }
  public void setTotal(long total) { this.total = total; }
}
