// Stand-in for OpenAccount's session (outside code): the signed-in account and its profile.
package com.alibaba.sdk.android.openaccount.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class OpenAccountSession {
    private final Map<String, Object> user = new LinkedHashMap<>();

    public Map<String, Object> getUser() {
        return user;
    }
}
