// Stand-in for the app update library's (com.azhon.appupdate) download listener base: every
// callback does nothing; VersionUpgradePlugin overrides the ones it reports to Dart.
package com.azhon.appupdate.listener;

import java.io.File;

public class OnDownloadListenerAdapter {

    public void start() {
    }

    public void downloading(int max, int progress) {
    }

    public void done(File apk) {
    }

    public void cancel() {
    }

    public void error(Throwable e) {
    }
}
