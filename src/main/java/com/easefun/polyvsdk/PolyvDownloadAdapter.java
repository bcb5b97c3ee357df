/*
 * Queues one video for offline download and records it in a local database. The constructor stores
 * the record's fields, configures and initializes the SDK client, then sets the main download
 * directory and, once storage mounts are known, a list of sub-directories. startDownload loads the
 * video's metadata on a background thread; back on the main thread it checks for errors, inserts a
 * new record and starts a downloader. The downloader reports to a listener that writes the final
 * size back on success or shows a toast on failure. The database helper is a static field that
 * each constructor reassigns and that the static listener reads.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.util.PolyvErrorMessageUtils;
import com.easefun.polyvsdk.util.PolyvStorageUtils;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PolyvDownloadAdapter {
    private static final String TAG = PolyvDownloadAdapter.class.getSimpleName();
    private static final String OLD_DOWNLOAD_DIR = "ccmh";
    private static final String MULTI_DOWNLOAD_DIR = "ccmh";
    private static final String DEFAULT_DOWNLOAD_DIR = "ccmh/defalut";
    /**
     * Cached app-specific external storage roots, filled on first use by initDownloadDir; only the
     * first entry becomes the main download location.
     */
    private ArrayList<File> externalFilesDirs = new ArrayList<File>();
    private boolean isMovingFile;
    private Context context;

    private int id;// DownloadInfo id
    private int sectionId;// DownloadInfo sectionId
    private String vid;// DownloadInfo vid
    private String title;
    private String pic;
    private String time;
    /**
     * Static so the static MyDownloadListener can reach it without an adapter reference.
     */
    private static PolyvDownloadSQLiteHelper downloadSQLiteHelper;

    public PolyvDownloadAdapter(Context context, int id, int sectionId, String vid, String title, String pic, String time) {
        this.context = context;
        this.id = id;
        this.sectionId = sectionId;
        this.title = title;
        this.vid = vid;
        this.pic = pic;
        this.time = time;
        downloadSQLiteHelper = PolyvDownloadSQLiteHelper.getInstance(context);
        // The client is configured and initialized before initDownloadDir because the directory
        // choice there reads the client's multi-account flag and viewer id.
        PolyvSDKClient.getInstance().settingsWithConfigString("Hy9l0ofqt0tMWtiRP7zYRvImjt3hc7oHmeYAG9giNw7I3PwMs5agCXqVnDvO/G+LtJU1rjpSDXRqSqq9mKGlSjNwEJA37niqOo9UMlMHJhDW++61RXQNJqwlU3vmYH9tJSBt4n3yKTGZyFCjwBjXDO==","YOUR_AES_KEY","YOUR_AES_IV");
        PolyvSDKClient.getInstance().initSetting(context);
        //设置视频下载目录，保存到app的私有目录
        initDownloadDir(context);
    }

    public void initDownloadDir(Context context) {
        // A multi-account client gets a per-viewer folder, e.g. viewer id v1 gives ccmh/v1;
        // otherwise the folder is just ccmh.
        String finalDir = PolyvSDKClient.getInstance().isMultiDownloadAccount() ? MULTI_DOWNLOAD_DIR + File.separator + PolyvSDKClient.getInstance().getViewerId() : OLD_DOWNLOAD_DIR;

        // Storage is queried only while the cache is empty, so later calls on the same adapter
        // reuse the first lookup.
        if(externalFilesDirs.isEmpty()) {
            externalFilesDirs = PolyvStorageUtils.getExternalFilesDirs(context);
        }

        // With no storage roots, neither the main download directory nor the sub-directory list is
        // set.
        if (externalFilesDirs.size() == 0) {
            Log.e(TAG, "没有可用的存储设备,后续不能使用视频缓存功能");
            return;
        }

        // E.g. a first root of .../files with a single-account client resolves to .../files/ccmh.
        File downloadDir = new File(externalFilesDirs.get(0), finalDir);

        PolyvSDKClient.getInstance().setDownloadDir(downloadDir);
        //获取所有的存储设备
        PolyvDevMountInfo.getInstance().init(context, new PolyvDevMountInfo.OnLoadCallback() {
            @Override
            public void callback() {
                // Without an available SD card the sub-directory list is left as it was.
                if (!PolyvDevMountInfo.getInstance().isSDCardAvaiable()) {
                    return;
                }
                ArrayList<File> dirList = new ArrayList<>();

                //外置存储卡
                String externalDir = PolyvDevMountInfo.getInstance().getExternalSDCardPath();
                // The external card is added only when it reports a non-empty path, and it is
                // added before the internal one.
                if (!TextUtils.isEmpty(externalDir)) {
                    File downloadDir = new File(externalDir + File.separator + OLD_DOWNLOAD_DIR);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    dirList.add(downloadDir);
                }

                //内置存储卡
                String internalDir = PolyvDevMountInfo.getInstance().getInternalSDCardPath();
                // The internal card is always added; these sub-directories use the single-account
                // folder name whatever the account mode.
                File downloadDir = new File(internalDir + File.separator + OLD_DOWNLOAD_DIR);
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                dirList.add(downloadDir);
                PolyvSDKClient.getInstance().setSubDirList(dirList);
            }
        }, true);
    }

    public void startDownload() {
        // The metadata request runs off the main thread; onLoaded is called back on the main
        // thread.
        new LoadVideoInfoTask(new ILoadVideoInfoListener() {
            @Override
            public void onLoaded(PolyvVideoVO videoVO) {
                if (videoVO == null) {
                    Toast.makeText(context, "获取下载信息失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null error code or "0" lets the download go ahead; any other code stops here
                // and shows the Chinese tip, or the English one when the Chinese tip is empty.
                if (videoVO.getPlayerErrorCode() != null && !videoVO.getPlayerErrorCode().equals("0")) {
                    String errorTipsZhCn = videoVO.getPlayerErrorTipsZhCn();
                    String errorTipsEn = videoVO.getPlayerErrorTipsEn();
                    Log.e(TAG, "视频错误状态码: " + videoVO.getPlayerErrorCode());
                    Log.e(TAG, "视频错误提示: " + errorTipsZhCn);
                    String tips = TextUtils.isEmpty(errorTipsZhCn) ? errorTipsEn : errorTipsZhCn;
                    Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
                    return;
                }

                // Bitrate 1 is used both for the size lookup and for the downloader; the trailing
                // 0 matches file type 0, which is set below.
                int defaultBitrate = 1;
                PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(id, sectionId, vid, videoVO.getDuration(), videoVO.getFileSizeMatchVideoType(defaultBitrate, 0), defaultBitrate, title, pic, time);
                downloadInfo.setFileType(0); // 下载视频
                Log.i("videoAdapter", downloadInfo.toString());
                if(downloadSQLiteHelper != null) {
                    // Videos already in the database are skipped completely, so calling again for
                    // the same record starts no second downloader.
                    if(!downloadSQLiteHelper.isAdd(downloadInfo)) {
                        downloadSQLiteHelper.insert(downloadInfo);
                        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, defaultBitrate, 0);
                        // 设置下载进度的监听器
                        downloader.setPolyvDownloadProressListener2(new MyDownloadListener(context, downloadInfo));
                        downloader.start(context);
                    }
                }
            }
        }).execute(vid);
    }

    /**
     * The context is held weakly so an unfinished download does not keep an activity alive; the
     * download record is held strongly for the final database update.
     */
    private static class MyDownloadListener implements IPolyvDownloaderProgressListener2 {
        private WeakReference<Context> contextWeakReference;
        private long total;
        private PolyvDownloadInfo downloadInfo;

        MyDownloadListener(Context context, PolyvDownloadInfo downloadInfo) {
            contextWeakReference = new WeakReference<>(context);
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onDownload(long current, long total) {
            // Only the latest total is kept; the current byte count is not stored.
            this.total = total;
        }

        @Override
        public void onDownloadSuccess(int bitrate) {
            // If no progress callback reported a total, 1 is used so the record is stored as 1 of
            // 1 rather than 0 of 0.
            if(total == 0) {
                total = 1;
            }
            downloadInfo.setBitrate(bitrate);
            // Total is written as both progress and size, which records the download as complete,
            // along with the bitrate actually delivered.
            downloadSQLiteHelper.update(downloadInfo, total, total);
        }

        @Override
        public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
            String errorTip = PolyvErrorMessageUtils.getDownloaderErrorMessage(errorReason.getType(), downloadInfo.getFileType());
            errorTip = errorTip + "(error code " + errorReason.getType().getCode() + ")";
            Log.e(TAG, errorTip);
            // The toast is shown only while the context is still reachable.
            if (contextWeakReference.get() != null) {
                Toast.makeText(contextWeakReference.get(), errorTip, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static class LoadVideoInfoTask extends AsyncTask<String, Void, PolyvVideoVO> {
        private final ILoadVideoInfoListener listener;

        LoadVideoInfoTask(ILoadVideoInfoListener listener) {
            this.listener = listener;
        }

        @Override
        protected PolyvVideoVO doInBackground(String... vid) {
            // Any exception becomes a null result, which onLoaded reports with a retry toast.
            try {
                return PolyvSDKUtil.loadVideoJSON2Video(vid[0]);
            } catch (Exception e) {
                Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                return null;
            }
        }

        @Override
        protected void onPostExecute(PolyvVideoVO videoVO) {
            super.onPostExecute(videoVO);
            // onPostExecute runs on the main thread, so the listener can show toasts and start the
            // downloader.
            listener.onLoaded(videoVO);
        }
    }

    private interface ILoadVideoInfoListener {
        void onLoaded(PolyvVideoVO videoVO);
    }
}
