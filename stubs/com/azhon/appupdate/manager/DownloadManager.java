// Stand-in for the app update library's (com.azhon.appupdate) DownloadManager: a dialog with the
// version and description; "Update" downloads apkUrl with okhttp into the app's files dir under
// apkName, "Cancel" closes it. The listener hears every step on the main thread. The settings
// that change nothing here (icon, version code, log, toast, forced, notification, install page)
// are accepted and dropped.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.azhon.appupdate.listener.OnDownloadListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    public void download() {
        main.post(() -> new AlertDialog.Builder(builder.activity)
                .setTitle("Version " + builder.versionName)
                .setMessage(builder.description)
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> {
                    builder.listener.start();
                    new Thread(this::fetch).start();
                })
                .setNegativeButton("Cancel", (dialog, which) -> builder.listener.cancel())
                .show());
    }

    private void fetch() {
        File apk = new File(builder.activity.getFilesDir(), builder.apkName);
        Request request = new Request.Builder().url(builder.apkUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            int max = (int) body.contentLength();
            int progress = 0;
            int shownPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress += n;
                    // One report per whole percent (each chunk when the length is unknown).
                    int percent = max > 0 ? (int) (progress * 100L / max) : progress;
                    if (percent != shownPercent) {
                        shownPercent = percent;
                        final int done = progress;
                        main.post(() -> builder.listener.downloading(max, done));
                    }
                }
            }
            main.post(() -> builder.listener.done(apk));
        } catch (Exception e) {
            main.post(() -> builder.listener.error(e));
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private String versionName;
        private String description;
        private OnDownloadListenerAdapter listener = new OnDownloadListenerAdapter();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /**
         * Dropped here: the library uses this icon for its download notification, which this stub
         * never shows.
         */
        public Builder smallIcon(int smallIcon) {
            return this;
        }

        public Builder apkVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder apkVersionCode(int versionCode) {
            return this;
        }

        public Builder apkDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder enableLog(boolean enable) {
            return this;
        }

        public Builder showBgdToast(boolean show) {
            return this;
        }

        /**
         * Dropped here: in the library a forced upgrade leaves the dialog with no way to cancel,
         * but this stub always offers Cancel.
         */
        public Builder forcedUpgrade(boolean forced) {
            return this;
        }

        /**
         * Dropped here: the library can show download progress in a notification, but this stub
         * only reports progress to the listener.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        /**
         * Dropped here: the library can open the system installer when the download ends, but this
         * stub only hands the file to done.
         */
        public Builder jumpInstallPage(boolean jump) {
            return this;
        }

        public Builder onDownloadListener(OnDownloadListenerAdapter listener) {
            this.listener = listener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
