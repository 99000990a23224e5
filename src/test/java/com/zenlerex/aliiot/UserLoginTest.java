/*
 * Drives MainActivity's Flutter plugins the way Dart would, through the engine's DartExecutor. It
 * then checks the JSON replies, the calls the plugins push back to Dart, and the login screen that
 * the login call opens. Each test builds a fresh MainActivity, and both setUp and tearDown sign
 * the OpenAccount session out, so one test's login cannot leak into the next. The helpers send a
 * call, parse the reply and check its success flag or errorCode. Main-looper idling follows each
 * call, so posted replies and activity results are delivered before the assertions run.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.RequestCode;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.plugins.utils.UserPreference;
import com.zenlerex.aliiot.ui.MainActivity;
import com.zenlerex.aliiot.ui.OALoginActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Jobs 3 to 9 (SDK init, login screen, login, session, profile, token expiry, language) through MainActivity's plugins. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    /**
     * Captured when the test object is built, before any test runs, so tearDown can put back the
     * original default.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Method names the plugins send toward Dart, on any channel, recorded by the listener set in
     * setUp; tests look here for the login-success and invalid-token notices.
     */
    private final List<String> toDart = new ArrayList<>();
    private MainActivity host;

    @Before
    public void setUp() {
        OpenAccountSDK.signOut(); // the sign-in service outlives a test
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the method name is kept; the call's arguments are dropped.
        host.getFlutterEngine().getDartExecutor().setDartListener((ch, call) -> toDart.add(call.method));
    }

    @After
    public void tearDown() {
        OpenAccountSDK.signOut();
        Locale.setDefault(locale); // changeLanguage sets it
    }

    @Test
    public void initSdkAnswersAndMakesOALoginTheLoginScreen() {
        // init must succeed first, because the region and the login adapter are only set up by it.
        ok(init());
        assertEquals("cn-shanghai", IoTSmart.getShortRegionId()); // country 86 with REGION_TYPE 0
        // After init, the default login class is the app's OALoginActivity rather than the SDK's
        // own screen.
        assertSame(OALoginActivity.class, LoginBusiness.getLoginAdapter().getDefaultLoginClass());
    }

    @Test
    public void loginScreenHidesSmsAndOauthAndKeepsThePickedCountryCode() throws Exception {
        // openLoginScreen runs init and the login call, then builds the screen from the intent
        // MainActivity started, so OALoginActivity gets the same extras it would get in the app.
        OALoginActivity login = openLoginScreen();
        assertEquals(View.INVISIBLE, ((View) field(login, "loginWithSmsCodeTV")).getVisibility());
        assertEquals(View.INVISIBLE, ((View) field(login, "oauthWidget")).getVisibility());
        // The hint comes from the app's phone-or-email string, replacing the plain Account hint
        // that LoginActivity sets.
        assertEquals(login.getString(R.string.sdk_login_phone_number_or_emial), idEdit(login).getEditText().getHint().toString());
        // Clicking the country code starts the selector for result; feeding back countryCode 44
        // must update the shown code through LoginActivity.onActivityResult.
        countryView(login).performClick();
        IntentForResult selector = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RequestCode.MOBILE_COUNTRY_SELECTOR_REQUEST, selector.requestCode);
        shadowOf(login).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("countryCode", "44"));
        assertEquals("44", countryView(login).getText().toString());

        Thread.sleep(500); // the login debounce runs on the wall clock
        assertEquals("44", countryView(openLoginScreen()).getText().toString()); // shown again next time
    }

    @Test
    public void registerChoosesPhoneThenCountryAndResetChoosesEmail() throws Exception {
        // Register asks, in a list dialog, for phone or email and then for a country.
        OALoginActivity login = openLoginScreen();
        ((View) field(login, "registerTV")).performClick();
        pick("Phone number");
        pick("United Kingdom +44");
        // Choosing phone leads to the phone register page.
        assertEquals(LoginActivity.ACTION_MOBILE_REGISTER, shadowOf(login).getNextStartedActivity().getAction());
        assertEquals("44", countryView(login).getText().toString());
        // The code is read with an empty default, so a preference that was never stored would give
        // "" here instead of 44.
        assertEquals("44", UserPreference.getInstance().getCountryCode(login, ""));

        ((View) field(login, "resetPasswordTV")).performClick();
        // Reset asks the same question; Email leads to the email reset page rather than the phone
        // one.
        pick("Email");
        assertEquals(OpenAccountUIService.ACTION_EMAIL_RESET_PASSWORD, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void loginIdIsPrefixedOnlyForPhoneNumbersWithACodeOtherThan86() throws Exception {
        // Built directly, without init or a login intent, because getLoginId only reads the two
        // views.
        OALoginActivity login = Robolectric.buildActivity(OALoginActivity.class).setup().get();
        // getDeclaredMethod only finds methods declared by OALoginActivity itself, so this needs
        // OALoginActivity to override getLoginId. Reflection is used because the method is
        // protected.
        Method loginId = OALoginActivity.class.getDeclaredMethod("getLoginId");
        loginId.setAccessible(true);
        // Each row is country code, typed id and expected login id. Only 44 with 555-1234 is
        // prefixed, giving 44-555-1234. An email, an id already starting with +, code 86 and an
        // empty code all pass through unchanged.
        String[][] cases = {{"44", "555-1234", "44-555-1234"}, {"44", "ann@example.com", "ann@example.com"},
                {"44", "+445551234", "+445551234"}, {"86", "5551234", "5551234"}, {"", "5551234", "5551234"}};
        for (String[] c : cases) {
            countryView(login).setText(c[0]);
            idEdit(login).getEditText().setText(c[1]);
            // The message names the row, so a failure shows which code and id broke.
            assertEquals(c[0] + " " + c[1], c[2], loginId.invoke(login));
        }
    }

    @Test
    public void loginTellsDartOnceTheUserLogsInAndAuthCodeAndOauthLogIn() throws Exception {
        OALoginActivity login = openLoginScreen();
        // A non-empty id and password make the screen call OpenAccountUIService.loggedInOnScreen,
        // which signs in and fires the callback given to showLogin. The next two checks test how
        // the plugin reacts to that callback.
        type(login, "5551234", "secret");
        assertTrue(login.isFinishing());
        assertTrue(toDart.contains(MethodName.User_UserLoginSuccess.getValue()));
        assertEquals("5551234", userInfo().getString("loginId"));

        ok(user(MethodName.User_AuthLogin, "{\"authCode\":\"c0de\"}"));
        // The auth-code path signs in as authCode: plus the code, so loginId shows which path made
        // the session.
        assertEquals("authCode:c0de", userInfo().getString("loginId"));

        // The reply stays null at first: the plugin starts the OAuth page for result on host with
        // request code 9001, and answers only once the page's result comes back.
        String[] oauth = send(MethodName.User_OauthLogin, "{}");
        assertNull(oauth[0]); // answered when the OAuth page returns
        IntentForResult page = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9001, page.requestCode);
        // RESULT_OK with null data leaves the account unset, so the session's loginId becomes
        // oauth:user.
        shadowOf(host).receiveResult(page.intent, Activity.RESULT_OK, null);
        // Delivers the reply queued by the result handling into oauth[0].
        idle(0);
        ok(JSON.parseObject(oauth[0]));
        assertEquals("oauth:user", userInfo().getString("loginId"));
    }

    @Test
    public void secondLoginWithin500msIsDropped() throws Exception {
        ok(init());
        ok(user(MethodName.User_Login, null));
        // Both calls get a reply, but only one intent is queued, so the second
        // getNextStartedActivity gives null.
        ok(user(MethodName.User_Login, null)); // answered, but opens no second login screen
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertNull(shadowOf(host).getNextStartedActivity());
        Thread.sleep(500); // the debounce runs on the wall clock
        ok(user(MethodName.User_Login, null));
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void refusedLoginsFailOrKeepTheScreenOpen() throws Exception {
        OALoginActivity login = openLoginScreen();
        // An empty password makes LoginActivity show a toast and return, so the screen stays open
        // and no success reaches Dart.
        type(login, "5551234", "");
        assertFalse(login.isFinishing());
        fails(user(MethodName.User_AuthLogin, "{\"authCode\":\"\"}"), ErrorCode.ErrAuthLoginFailed);
        String[] oauth = send(MethodName.User_OauthLogin, "{}");
        // A cancelled OAuth page makes the pending callback fail. The plugin reports that with the
        // same code as an empty auth code.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle(0);
        fails(JSON.parseObject(oauth[0]), ErrorCode.ErrAuthLoginFailed);
        assertFalse(toDart.contains(MethodName.User_UserLoginSuccess.getValue()));
        // With no session, GetUserInfo still answers, but without channelResultData.
        assertNull(user(MethodName.User_GetUserInfo, null).get("channelResultData"));
    }

    @Test
    public void sessionRefreshesGivesFreshTokensAndLogsOut() {
        // logIn uses the auth-code path, which needs no login screen.
        logIn();
        ok(user(MethodName.User_RefreshSession, null));
        JSONObject first = user(MethodName.User_CheckTokenValidity, null).getJSONObject("channelResultData");
        JSONObject second = user(MethodName.User_CheckTokenValidity, null).getJSONObject("channelResultData");
        // Two checks in a row must give different iotTokens, so a token is not reused between
        // calls.
        assertNotEquals(first.getString("iotToken"), second.getString("iotToken"));
        // identityId must equal the session's userId, which OpenAccountSDK.signIn derives from a
        // name-based UUID of the loginId with its dashes removed.
        assertEquals(userInfo().getString("userId"), first.getString("identityId"));
        ok(user(MethodName.User_LogOut, null));
        assertNull(user(MethodName.User_GetUserInfo, null).get("channelResultData"));
    }

    @Test
    public void sessionCallsFailWithTheirOwnCodesWhenLoggedOut() {
        ok(init());
        // Each call made without a session fails with its own error code, so Dart can tell which
        // step failed.
        fails(user(MethodName.User_LogOut, null), ErrorCode.ErrLogOutFailed);
        fails(user(MethodName.User_RefreshSession, null), ErrorCode.ErrRefreshSessionFailed);
        fails(user(MethodName.User_CheckTokenValidity, null), ErrorCode.ErrTokenInValidity);
        fails(user(MethodName.User_ModifyUserInfo, "{\"nickName\":\"Ann\"}"), ErrorCode.ErrUpdateUserInfoFailed);
    }

    @Test
    public void profileChangesShowInGetInfoAndHeadIconNeedsAvatarUrl() {
        logIn();
        ok(user(MethodName.User_ModifyUserInfo, "{\"nickName\":\"Ann\"}"));
        ok(user(MethodName.User_UploadHeadIcon, "{\"avatarUrl\":\"https://img.example/a.png\"}"));
        // The head icon must come under avatarUrl. The same link under url fails and leaves the
        // earlier avatar in place, as the last check shows.
        fails(user(MethodName.User_UploadHeadIcon, "{\"url\":\"https://img.example/b.png\"}"), ErrorCode.ErrUploadHeadIconFailed);
        JSONObject info = userInfo();
        assertEquals("Ann", info.getString("nickName"));
        assertEquals("https://img.example/a.png", info.getString("avatarUrl"));
    }

    @Test
    public void cloudCallWhileLoggedOutTellsDartTheTokenIsInvalid() {
        ok(init());
        // Besides failing, the call pushes an invalid-token notice to Dart, which the listener
        // records.
        fails(user(MethodName.User_AccountUnregister, "{}"), ErrorCode.ErrUserAccountUnregisterFailed);
        assertTrue(toDart.contains(MethodName.User_InValidToken.getValue()));
    }

    @Test
    public void changedLanguageGoesWithLaterCloudCalls() {
        logIn();
        // Without a language argument the call fails with the missing-parameter code.
        fails(user(MethodName.User_ChangeLanguage, "{}"), ErrorCode.ErrParamMissing);
        ok(user(MethodName.User_ChangeLanguage, "{\"language\":\"fr-FR\"}"));
        // The reply's channelResultData carries params whose language must be the one set just
        // before.
        JSONObject sent = user(MethodName.User_TMallAccountGetInfo, "{}").getJSONObject("channelResultData");
        assertEquals("fr-FR", sent.getJSONObject("params").getString("language"));
    }

    private JSONObject init() {
        // INIT_SDK goes over the generic SDK channel, not the user channel, and its reply is a
        // JSON string.
        Object reply = DartCall.call(host, IoTChannelName.GenericSDK.getValue(), MethodName.INIT_SDK.getValue(), null);
        return JSON.parseObject((String) reply);
    }

    private void logIn() {
        ok(init());
        ok(user(MethodName.User_AuthLogin, "{\"authCode\":\"c0de\"}"));
    }

    /** Calls a user-channel method as Dart does; the reply lands in [0] whenever the plugin answers. */
    private String[] send(MethodName method, String args) {
        String[] reply = {null};
        host.getFlutterEngine().getDartExecutor().send(IoTChannelName.UserSDK.getValue(), method.getValue(), args, new MethodChannel.Result() {
            public void success(Object result) { reply[0] = (String) result; }
            // Errors and notImplemented are also turned into JSON, so callers can always parse
            // [0]; an error keeps only its code.
            public void error(String code, String message, Object details) { reply[0] = "{\"errorCode\":\"" + code + "\"}"; }
            public void notImplemented() { reply[0] = "{}"; }
        });
        // Runs work already posted to the main looper, so a reply posted there is in place on
        // return.
        idle(0);
        return reply;
    }

    private JSONObject user(MethodName method, String args) {
        return JSON.parseObject(send(method, args)[0]);
    }

    private JSONObject userInfo() {
        // Gives null when no user is logged in, because the reply then has no channelResultData.
        return user(MethodName.User_GetUserInfo, null).getJSONObject("channelResultData");
    }

    private OALoginActivity openLoginScreen() {
        ok(init());
        ok(user(MethodName.User_Login, null));
        Intent screen = shadowOf(host).getNextStartedActivity();
        // The started intent must name OALoginActivity, which shows that init replaced the default
        // login class.
        assertEquals(OALoginActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(OALoginActivity.class, screen).setup().get();
    }

    private static void ok(JSONObject reply) {
        // The whole reply is the assertion message, so a failure prints the JSON that came back.
        assertTrue(String.valueOf(reply), reply.getBooleanValue("success"));
    }

    private static void fails(JSONObject reply, ErrorCode code) {
        assertFalse(reply.toString(), reply.getBooleanValue("success"));
        assertEquals(code.getValue(), reply.getString("errorCode"));
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms; idle(0) runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void type(OALoginActivity login, String id, String password) throws Exception {
        // Sets the inner EditText, the one getLoginId reads, before the click triggers
        // LoginActivity.login.
        idEdit(login).getEditText().setText(id);
        ((TextView) field(login, "passwordEdit")).setText(password);
        ((View) field(login, "loginButton")).performClick();
        idle(0);
    }

    /** Clicks the item with that text in the list dialog now showing. */
    private static void pick(String item) {
        // Reads the most recently shown dialog, so this must be called right after the click that
        // opened it.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                // The click goes to the dialog's item listener; idle then lets the next dialog or
                // activity start before the caller checks it.
                list.performItemClick(null, i, i);
                idle(0);
                return;
            }
        }
        // Reached only when no row's item equals the text.
        fail("no item " + item);
    }

    private static LoginActivity.LoginIdEdit idEdit(OALoginActivity login) throws Exception {
        return (LoginActivity.LoginIdEdit) field(login, "loginIdEdit");
    }

    private static TextView countryView(OALoginActivity login) throws Exception {
        // Found by the edt_chosed_country_num tag that InputBoxWithClear sets, through its
        // findViewById overload that takes a String.
        return (TextView) idEdit(login).getInputBoxWithClear().findViewById("edt_chosed_country_num");
    }

    private static Object field(Object screen, String name) throws Exception {
        // Looked up on LoginActivity because the fields are declared there: getDeclaredField does
        // not see inherited fields.
        Field f = LoginActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }
}
