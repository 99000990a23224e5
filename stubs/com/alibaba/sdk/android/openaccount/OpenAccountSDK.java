// Stand-in for OpenAccount, the sign-in service (outside code): hands out its services and holds
// the signed-in session (one account at a time; any id signs in, as there is no account store).
package com.alibaba.sdk.android.openaccount;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

import java.util.UUID;

public class OpenAccountSDK {
    private static final OpenAccountUIService uiService = new OpenAccountUIService();
    private static final OauthService oauthService = new OauthService();
    private static volatile OpenAccountSession session;

    public static <T> T getService(Class<T> type) {
        if (type == OpenAccountUIService.class) {
            return type.cast(uiService);
        }
        return type == OauthService.class ? type.cast(oauthService) : null;
    }

    /** The signed-in session, or null. */
    public static OpenAccountSession getSession() {
        return session;
    }

    /** Signs loginId in (replacing any earlier session); its userId follows from loginId. */
    public static OpenAccountSession signIn(String loginId) {
        OpenAccountSession s = new OpenAccountSession();
        s.getUser().put("userId", UUID.nameUUIDFromBytes(loginId.getBytes()).toString().replace("-", ""));
        s.getUser().put("loginId", loginId);
        session = s;
        return s;
    }

    public static void signOut() {
        session = null;
    }
}
