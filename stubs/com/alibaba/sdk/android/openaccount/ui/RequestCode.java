// Stand-in for OpenAccount's request codes (outside code).
package com.alibaba.sdk.android.openaccount.ui;

public class RequestCode {
    public static final int MOBILE_COUNTRY_SELECTOR_REQUEST = 1001;
}
