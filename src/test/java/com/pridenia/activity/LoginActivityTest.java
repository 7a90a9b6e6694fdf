/*
 * Robolectric tests for the login screen against a local BackendServer. setUp points remote
 * configuration at the server's "config" path. It also stores the server address as both main and
 * alt values, so the screen opens ready; notReady undoes this for the fetch tests. The helpers
 * drive the screen: open builds it fully, permit grants the four permissions, and locate supplies
 * a GPS fix and a geocoder address. login types and clicks, and next, screen and screenAfter read
 * started intents past permission requests. Asynchronous results are awaited with waitFor, which
 * polls a condition.
 */
package com.pridenia.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pridenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import fe.UserPreferences;
import le.AppConstants;
import mg.SessionHolder;

import static com.pridenia.activity.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs FixedGeocoder, so every Geocoder in these tests answers with its static list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginActivityTest.FixedGeocoder.class)
public class LoginActivityTest {

    /**
     * Ten digits, a length the field checks accept. The success test shows the server accepts this
     * pair.
     */
    private static final String USER = "9876543210";
    private static final String PASSWORD = "secret123";

    private BackendServer server;
    private Application app;
    private UserPreferences prefs;

    /** The geocoder's answer for every location. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so setUp replaces it; otherwise addresses added in one test would reach the
         * next.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0);
        // Set before any activity opens, so the screen's configuration fetch goes to this server.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.address + "config");
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPreferences(app);
        FixedGeocoder.addresses = new ArrayList<>();
        // Static on LoginActivity. Reset so a back press from an earlier test can't make the first
        // press here close the screen.
        LoginActivity.lastBackPressTime = 0;
        // With main and alt both set, isConfigReady is true when the screen opens.
        prefs.setMainConfig(server.address);
        prefs.setAltConfig(server.address);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity open() {
        // setup() runs create, start and resume and makes the screen visible, unlike the
        // create-only build in the first test.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The configuration as a fresh install has it: not ready. */
    private void notReady() {
        // Empty strings, the getters' own defaults, make isConfigReady false.
        prefs.setMainConfig("");
        prefs.setAltConfig("");
    }

    private void permit() {
        // These are the same four permissions the screen requests on open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void locate() {
        // A GPS fix, which LocationTracker checks first, plus one two-line geocoder address. The
        // stored address ends each line with "\n".
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 Main Street");
        address.setAddressLine(1, "Pune");
        FixedGeocoder.addresses.add(address);
    }

    /** The next screen or intent the activity started, leaving out permission requests. */
    private static Intent next(LoginActivity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getAction().contains("REQUEST_PERMISSIONS"));
        return intent;
    }

    private static String screen(LoginActivity activity) {
        Intent intent = next(activity);
        // Short class names are relative to the app package, such as ".activity.ForgotActivity";
        // the result is null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Waits for the next screen the activity starts, past any permission requests, and gives its name. */
    private static String screenAfter(LoginActivity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, because next consumes it
        // and can't be called again for it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(activity)) != null);
        return started[0].getComponent().getShortClassName();
    }

    private static void login(LoginActivity activity, String username, String password) {
        // Setting the text runs the field watchers; the click then runs the field checks and, if
        // they pass, the request.
        activity.usernameInput.setText(username);
        activity.passwordInput.setText(password);
        activity.loginButton.performClick();
    }

    private static String snackbarText(LoginActivity activity) {
        // Runs pending main-thread work, so the snackbar is shown and laid out before its text is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static SweetAlertDialog messageAfter(LoginActivity activity) throws InterruptedException {
        // A hidden progress dialog means the request has finished, so the latest dialog is the
        // answer's.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && !activity.progressDialog.isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void openShowsTheLoginScreenAndAsksForPermissions() {
        // Values the screen must overwrite, so the later asserts prove the reset happened.
        AppConstants.sessionData = "earlier";
        AppConstants.freshLogin = false;
        // Created only: the logo animations end, and are cleared, once the screen is drawn.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();

        assertNotNull(activity.logoImage.getDrawable());
        assertNotNull(activity.logoImage.getAnimation());
        assertNotNull(activity.logoText.getAnimation());
        // The details come from the support defaults in resources: website, email and WhatsApp,
        // without the phone.
        assertEquals("Website : www.example.com\nEmail ID : support@example.com\nWhatsApp : +15550100", activity.detailsText.getText().toString());
        assertEquals(View.GONE, activity.usernameError.getVisibility());
        assertNull(AppConstants.sessionData);
        assertTrue(AppConstants.freshLogin);
        assertEquals(activity.appSession, SessionHolder.session);
        // Request code 1 is the code the permission-answer tests pass back.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void fetchedConfigurationOpensTheButtonsAndSendsTheStartupRequest() throws Exception {
        // Forces a fetch; the otp flag on this client makes the later startup answer route to
        // OTPActivity.
        notReady();
        server.data.getJSONObject("clients").getJSONObject(AppConstants.CLIENT_VALUE).put("otp", true);
        LoginActivity activity = open();

        // The buttons turn clickable only after the fetch has stored a ready configuration.
        waitFor(() -> activity.loginButton.isClickable());
        assertEquals(activity.getString(R.string.btn_login), activity.loginButton.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_forgot).isClickable());
        assertTrue(activity.findViewById(R.id.btn_reg).isClickable());
        assertEquals(server.address, prefs.getMainConfig());
        assertEquals(server.address, prefs.getAltConfig());
        // The fetch stores all six configuration keys, not only main and alt.
        assertEquals("1", prefs.getPrimaryConfig());
        assertEquals("4", prefs.getQuaternaryConfig());
        assertEquals(".activity.OTPActivity", screenAfter(activity));
    }

    @Test
    public void fetchedConfigurationThatIsNotReadyKeepsTheButtonsOff() throws Exception {
        notReady();
        // Main comes back empty, so the configuration stays not ready: the button shows the
        // failure text and all three buttons stay off.
        server.data.getJSONObject("config").put(AppConstants.CONFIG_MAIN_KEY, "");
        LoginActivity activity = open();

        String failed = activity.getString(R.string.something_try);
        waitFor(() -> activity.loginButton.getText().toString().equals(failed));
        assertFalse(activity.loginButton.isClickable());
        assertFalse(activity.findViewById(R.id.btn_forgot).isClickable());
        assertFalse(activity.findViewById(R.id.btn_reg).isClickable());
    }

    @Test
    public void offlineOpenShowsTheNetworkToastAndKeepsFetching() {
        notReady();
        // With no active network, NetworkHelper.isConnected is false, so the screen never leaves
        // its fetching state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginActivity activity = open();

        assertEquals(activity.getString(R.string.network_conn), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.fetching), activity.loginButton.getText().toString());
        assertFalse(activity.loginButton.isClickable());
        assertFalse(activity.findViewById(R.id.btn_reg).isClickable());
    }

    @Test
    public void failedFetchIsHandedToCrashReporting() throws Exception {
        notReady();
        // Stopped before opening, so the fetch fails. The failure is logged under the
        // crash-reporting tag with an exception whose message is CONFIG_FETCH_FAILED.
        server.stop();
        open();

        waitFor(() -> ShadowLog.getLogsForTag(FirebaseCrashlytics.TAG).stream()
                .anyMatch(log -> log.throwable != null && AppConstants.CONFIG_FETCH_FAILED.equals(log.throwable.getMessage())));
    }

    @Test
    public void startupRequestAnsweredWithLoginOtpOpensTheOtpScreen() throws Exception {
        // The configuration is already ready here, so the startup request goes out on open without
        // a fetch.
        server.data.getJSONObject("clients").getJSONObject(AppConstants.CLIENT_VALUE).put("otp", true);
        LoginActivity activity = open();

        assertEquals(".activity.OTPActivity", screenAfter(activity));
    }

    @Test
    public void loginWithTheRightPasswordOpensTheMainScreen() throws Exception {
        permit();
        LoginActivity activity = open();
        // Spaces around the username are trimmed: the stored login_id is the bare value.
        login(activity, "  " + USER + " ", PASSWORD);

        assertEquals(".activity.CustomActivity", screenAfter(activity));
        assertEquals(USER, prefs.get("login_id", ""));
        // LoginApi stored this profile value from the SUCCESS answer before the screen routed.
        assertEquals("Asha Rao", prefs.getProfileValue());
        assertFalse(activity.progressDialog.isShowing());
        // The login screen closes itself after opening the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
        permit();
        LoginActivity activity = open();
        // The server answers the wrong password with its own message, which is shown as an error
        // dialog and keeps the screen open.
        login(activity, USER, "wrong");

        SweetAlertDialog dialog = messageAfter(activity);
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertEquals("Invalid username or password", dialog.getContentText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithTheServerStoppedShowsTheErrorWithItsReason() throws Exception {
        permit();
        LoginActivity activity = open();
        // Stopped after opening, so only the login request fails, and its "ERROR" message carries
        // the exception text.
        server.stop();
        login(activity, USER, PASSWORD);

        SweetAlertDialog dialog = messageAfter(activity);
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog.getAlertType());
        assertTrue(dialog.getContentText(), dialog.getContentText().contains("Connection refused"));
    }

    @Test
    public void offlineLoginShowsTheNetworkDialog() throws Exception {
        permit();
        LoginActivity activity = open();
        // Offline only after opening, so the login reports the network in a dialog rather than the
        // toast seen on open.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login(activity, USER, PASSWORD);

        assertEquals(activity.getString(R.string.network_conn), messageAfter(activity).getContentText());
    }

    @Test
    public void fieldChecksStopTheLoginUntilBothFieldsPass() {
        permit();
        LoginActivity activity = open();

        // A username of only spaces counts as empty.
        login(activity, "   ", PASSWORD);
        assertEquals(activity.getString(R.string.err_msg_usernamep), activity.usernameError.getText().toString());
        assertEquals(View.VISIBLE, activity.usernameError.getVisibility());
        // Nine digits after trimming fail the length check.
        login(activity, " 123456789 ", PASSWORD);
        assertEquals(activity.getString(R.string.err_v_msg_usernamep), activity.usernameError.getText().toString());
        // Ten digits pass and hide the username error, then a password of only spaces fails.
        login(activity, "1234567890", "  ");
        assertEquals(View.GONE, activity.usernameError.getVisibility());
        assertEquals(activity.getString(R.string.err_msg_password), activity.passwordError.getText().toString());
        assertEquals(View.VISIBLE, activity.passwordError.getVisibility());
        // No request started: the progress dialog never showed and no login_id was stored.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("", prefs.get("login_id", ""));
    }

    @Test
    public void fieldErrorsFollowTheTyping() {
        LoginActivity activity = open();

        // Errors follow every change: five digits show the error, ten hide it, and an empty field
        // also hides it.
        activity.usernameInput.setText("12345");
        assertEquals(View.VISIBLE, activity.usernameError.getVisibility());
        activity.usernameInput.setText("1234567890");
        assertEquals(View.GONE, activity.usernameError.getVisibility());
        activity.usernameInput.setText("12345");
        activity.usernameInput.setText("");
        assertEquals(View.GONE, activity.usernameError.getVisibility());

        // Checking an empty password shows its error, and typing one character clears it.
        activity.validatePasswordField();
        assertEquals(View.VISIBLE, activity.passwordError.getVisibility());
        activity.passwordInput.setText("x");
        assertEquals(View.GONE, activity.passwordError.getVisibility());
    }

    @Test
    public void showHideTogglesThePassword() {
        LoginActivity activity = open();
        activity.passwordInput.setText("secret");
        View toggle = activity.findViewById(R.id.show_hide_pw);

        // First click shows the password: visible-password input type, "Hide" label and black
        // icon. The cursor stays at 6, the length of "secret". The second click restores the
        // hidden state.
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, activity.passwordInput.getInputType());
        assertEquals("Hide", activity.showHideText.getText().toString());
        assertEquals(Color.BLACK, activity.eyeIcon.getCurrentTextColor());
        assertEquals(6, activity.passwordInput.getSelectionStart());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.passwordInput.getInputType());
        assertEquals("Show", activity.showHideText.getText().toString());
        assertEquals(0x40000000, activity.showHideText.getCurrentTextColor());
        assertEquals(6, activity.passwordInput.getSelectionEnd());
    }

    @Test
    public void forgotOpensTheForgotScreen() {
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_forgot).performClick();
        assertEquals(".activity.ForgotActivity", screen(activity));
    }

    @Test
    public void registerOpensTheRegisterScreen() {
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_reg).performClick();
        assertEquals(".activity.RegisterActivity", screen(activity));
    }

    @Test
    public void callDialsTheSupportNumberOnlyWithPermissionsAndALongEnoughNumber() {
        LoginActivity activity = open();
        View call = activity.findViewById(R.id.btn_call_req);

        // Without the permissions, nothing is started.
        call.performClick();
        assertNull(next(activity));
        permit();
        call.performClick();
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:+15550100", intent.getDataString());
        // A stored number of five digits is too short, so no call is started.
        prefs.set("support_phone", "12345");
        call.performClick();
        assertNull(next(activity));
    }

    @Test
    public void backClosesOnlyWhenPressedAgainWithinTwoSeconds() {
        LoginActivity activity = open();

        // The first press shows the exit snackbar and records the time. Moving that time back 2500
        // ms puts it outside the two-second window, so the next press again counts as a first
        // press. The third press falls inside the window and finishes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), snackbarText(activity));
        assertFalse(activity.isFinishing());
        LoginActivity.lastBackPressTime -= 2500;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationIsDetectedAndItsAddressStored() {
        permit();
        locate();
        open();
        // Each address line is followed by "\n".
        assertEquals("12 Main Street\nPune\n", prefs.getAddress());
    }

    @Test
    public void geocoderWithoutResultLeavesTheAddressUnknown() {
        permit();
        locate();
        FixedGeocoder.addresses.clear();
        open();
        // An empty geocoder answer leaves the stored address at its default, "address".
        assertEquals("address", prefs.getAddress());
    }

    @Test
    public void noLocationOpensLocationSettingsAndDetectsAgainOnReturn() {
        permit();
        LoginActivity activity = open();
        // With permissions but no location, the screen shows a dialog offering the location
        // settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = next(activity);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        locate();
        // Returning from the settings runs detection again, now with the fix that locate supplied.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertEquals("12 Main Street\nPune\n", prefs.getAddress());
    }

    @Test
    public void permissionAnswerDetectsLocationOrOffersTheSettings() {
        LoginActivity activity = open();
        // Kept so the test can show that no new request is made.
        ShadowActivity.PermissionsRequest pending = shadowOf(activity).getLastRequestedPermission();
        String[] asked = pending.requestedPermissions;

        // A cancelled request answers with empty arrays: nothing is granted and nothing is asked again.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertSame(pending, shadowOf(activity).getLastRequestedPermission());
        // A denial shows the deny snackbar; its action opens this app's details page in the
        // settings.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.deny), snackbarText(activity));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The dismissal ends here, so no snackbar is left queued for a later test's snackbar.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.pridenia", intent.getDataString());

        permit();
        locate();
        // Java fills the array with zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission counts as granted.
        int[] granted = new int[asked.length];
        activity.onRequestPermissionsResult(1, asked, granted);
        assertEquals("12 Main Street\nPune\n", prefs.getAddress());
    }

    @Test
    public void deviceTokenIsStoredAndSentWithTheLogin() throws Exception {
        permit();
        LoginActivity activity = open();
        // Opening stores the instance id as client info and the token as client token; getResult
        // needs the task to be complete.
        InstanceIdResult token = FirebaseInstanceId.getInstance().getInstanceId().getResult();
        assertEquals(token.getId(), prefs.getClientInfo());
        assertEquals(token.getToken(), prefs.getClientToken());

        // The sent fields are read from standard output, captured during the login and restored in
        // finally even if waiting fails.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            login(activity, USER, PASSWORD);
            screenAfter(activity);
        } finally {
            System.setOut(out);
        }
        // Checked as URL-encoded form pairs, the way post writes them.
        assertTrue(printed.toString(), printed.toString().contains("client_info=" + token.getId()));
        assertTrue(printed.toString(), printed.toString().contains("client_token=" + token.getToken()));
    }

    @Test
    public void successOpensTheProfileOrMainScreenByTheProfileRules() {
        // Profile check disabled leads to the main screen. Enabled, active and strict with a value
        // set leads to the profile screen. Not strict with an extra value leads to the main
        // screen. Not strict with both values empty leads to the profile screen.
        assertEquals(".activity.CustomActivity", routeSuccess("false", "true", "true", "", ""));
        assertEquals(".activity.ProfileActivity", routeSuccess("true", "true", "true", "Asha Rao", ""));
        assertEquals(".activity.CustomActivity", routeSuccess("true", "true", "false", "", "Pune"));
        assertEquals(".activity.ProfileActivity", routeSuccess("true", "true", "false", "", ""));
    }

    private String routeSuccess(String enabled, String active, String strict, String value, String extra) {
        prefs.setProfileCheckEnabled(enabled);
        prefs.setProfileCheckActive(active);
        prefs.setProfileStrictCheck(strict);
        prefs.setProfileValue(value);
        prefs.setProfileExtraValue(extra);
        LoginActivity activity = open();
        // Calls the listener method directly on the main thread, with no network, so screen() can
        // read the result at once.
        activity.handleLoginResponse("SUCCESS", "Welcome");
        return screen(activity);
    }

    @Test
    public void otherAnswersShowTheirDialogs() {
        LoginActivity activity = open();

        // "ERROR" shows a warning with the given message; an unknown code such as "BLOCKED" shows
        // the generic server text and ignores its message.
        activity.handleLoginResponse("ERROR", "Missing client");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog.getAlertType());
        assertEquals("Missing client", dialog.getContentText());
        activity.handleLoginResponse("BLOCKED", "ignored");
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.server), dialog.getContentText());
        assertFalse(activity.isFinishing());
    }
}
