/*
 * Runs the example harness against a temporary folder that serves as the video service. Each vid
 * gets a JSON info file and may get media bytes. The tests check the stored rows, toasts, list
 * rows and events. The folder's URI is set as polyv.server before attach, so the stub SDK reads
 * info and media from it.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.widget.VideoView;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolyvPluginTest {
  @Rule public TemporaryFolder server = new TemporaryFolder();
  private final PolyvPluginExample app = new PolyvPluginExample();

  @Before
  public void attach() {
    System.setProperty("polyv.server", server.getRoot().toURI().toString());
    app.attach();
  }

  /** A vid's info with these fields, and media of this many bytes unless 0. */
  private void serve(String vid, int bytes, String fields) throws Exception {
    // filesize lists one size per bitrate, starting at bitrate 1, and here holds only bitrate 1.
    // fields is appended after it, so it must start with a comma when it is not empty. org.json
    // accepts the single quotes.
    Files.writeString(server.newFile(vid + ".json").toPath(), "{'filesize': [" + bytes + "]" + fields + "}");
    if (bytes > 0) {
      // Media is named vid_1.mp4, the file the stub downloader fetches for bitrate 1.
      Files.write(server.newFile(vid + "_1.mp4").toPath(), new byte[bytes]);
    }
  }

  private static String stored(String vid) {
    // Formats a row as id, sectionId, title, percent/total and bitrate, for example "7 3 T 5/5 1".
    // It gives null when the vid has no row.
    return PolyvPluginExample.stored().stream().filter(i -> i.getVid().equals(vid))
        .map(i -> i.getId() + " " + i.getSectionId() + " " + i.getTitle() + " " + i.getPercent() + "/" + i.getTotal() + " " + i.getBitrate()).findFirst().orElse(null);
  }

  @Test
  public void attachSetsTheDownloadDir() {
    File root = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0];
    assertEquals(new File(root, "ccmh"), PolyvSDKClient.getInstance().getDownloadDir());
    PolyvSDKClient.getInstance().setMultiDownloadAccount(true);
    app.attach();
    // Switched back because PolyvSDKClient is a shared singleton that later tests still see.
    PolyvSDKClient.getInstance().setMultiDownloadAccount(false);
    assertEquals(new File(root, "ccmh/viewerId"), PolyvSDKClient.getInstance().getDownloadDir());
  }

  /** Both calls, a repeated vid, missing media, the list and the player, as the example runs them. */
  @Test
  public void callsDownloadListAndPlay() throws Exception {
    serve("v1", 5, "");
    serve("a1", 2, "");
    serve("a2", 0, "");
    // v1 is requested twice. a2 has info but no media, and its ids arrive as strings.
    List<Object> rows = app.run("[{method: download, arguments: {id: 7, sectionId: 3, vid: v1, title: T, pic: '', time: ''}}, {method: downloadAll, arguments: {list: ["
        + "{id: 1, sectionId: 11, url: a1, name: F, pic: '', time: ''}, {id: 8, sectionId: 9, url: v1, name: A, pic: '', time: ''},"
        + "{id: '2', sectionId: '12', url: a2, name: S, pic: '', time: ''}]}}]");
    // The expected v1 row keeps the first call's id 7, section 3 and title T. a2's failed copy
    // leaves its row at 0/0, and its string ids are expected to be stored as numbers.
    assertEquals("7 3 T 5/5 1, 1 11 F 2/2 1, 2 12 S 0/0 1", stored("v1") + ", " + stored("a1") + ", " + stored("a2"));
    // In the stub, code 2 is COPY_FAILED: its ordinal, 1, plus 1.
    assertEquals("视频下载失败，请重试(error code 2)", ShadowToast.getTextOfLatestToast());
    // Compared as a set, so the order in which the table returns rows does not matter.
    assertEquals(Set.of("T  100%", "F  100%", "S  0%"), new HashSet<>(rows));
    // v2 has no served files. Its error is fired by hand and is expected after the prepared and
    // completion events that run produced for v1.
    shadowOf((VideoView) app.view("polyv/view", Map.of("vid", "v2"))).getOnErrorListener().onError(null, 1, 0);
    assertEquals(List.of(Map.of("vid", "v1", "event", "prepared"), Map.of("vid", "v1", "event", "completion"), Map.of("vid", "v2", "event", "error")), app.events);
  }

  @Test
  public void videoInfoFailuresShowTheirTips() throws Exception {
    // The info carries a player error code, so the Chinese tip is expected as the toast. The next
    // vid has only an English tip, which is expected in its place.
    serve("zh", 1, ", 'playerErrorCode': '5', 'playerErrorTipsZhCn': '视频已删除', 'playerErrorTipsEn': 'gone'");
    serve("en", 1, ", 'playerErrorCode': '5', 'playerErrorTipsEn': 'deleted'");
    app.run("[{method: downloadAll, arguments: {list: [{id: 1, sectionId: 1, url: missing, name: M, pic: '', time: ''},"
        + "{id: 2, sectionId: 1, url: zh, name: Z, pic: '', time: ''}, {id: 3, sectionId: 1, url: en, name: E, pic: '', time: ''}]}}]");
    // "missing" has no JSON file, so loading its info fails and the general failure text is
    // expected.
    for (String toast : List.of("获取下载信息失败，请重试", "视频已删除", "deleted")) {
      assertTrue(toast, ShadowToast.showedToast(toast));
    }
    // A vid whose info carries an error code is expected to get no stored row.
    assertNull(stored("zh"));
  }
}
