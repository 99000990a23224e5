// Stand-in for the IoT SDK's page router (outside code): opens the SDK page at a URL as an ACTION_VIEW
// intent of that URL with the bundle as extras, for result when a request code is given.
package com.aliyun.iot.aep.component.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Router {
    private static final Router instance = new Router();

    public static Router getInstance() {
        return instance;
    }

    public void toUrl(Activity activity, String url, Bundle bundle) {
        activity.startActivity(intent(url, bundle));
    }

    public void toUrl(Activity activity, String url, Bundle bundle, int requestCode) {
        activity.startActivityForResult(intent(url, bundle), requestCode);
    }

    private static Intent intent(String url, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
