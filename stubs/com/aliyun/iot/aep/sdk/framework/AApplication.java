// Stand-in for the Living Link SDK's application class (outside code): the app's Application,
// named by the manifest. It adds nothing to android.app.Application.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
}
