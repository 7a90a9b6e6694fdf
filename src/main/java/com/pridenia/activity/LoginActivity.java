/*
 * Runs the sign-in screen. onCreate resets the shared session, wires the views and asks for
 * permissions. If stored configuration is not ready, it disables the buttons and fetches Firebase
 * Remote Config, which re-enables them and then requests an OTP through OtpApi; otherwise it
 * requests the OTP at once. The login button validates both fields, stores the login id and sends
 * the credentials, plus the stored client info, address and token, through LoginApi. Both APIs get
 * this activity as their ResponseListener, and handleLoginResponse routes each result code to a
 * screen or dialog. Nearly every step catches all exceptions and reports them to Crashlytics.
 */
package com.pridenia.activity;

import ag.LoginApi;
import ag.OtpApi;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pridenia.R;

import df.ResponseListener;

import fe.UserPreferences;

import gf.AppSession;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import le.AppConstants;
import le.AppHelper;
import le.NetworkHelper;

import lg.LocationTracker;

import mg.SessionHolder;

/**
 * Serves as its own click listener for the five buttons and as the ResponseListener for the OTP
 * and login requests, so every callback lands on this single instance.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Mirrors the remember checkbox and is handed to LoginApi.login. It only changes when the box
     * is toggled, so the box's initial layout state is never read.
     */
    public boolean rememberMe = false;
    public Context context;
    public UserPreferences prefs;
    public AppSession appSession;
    /**
     * Set to this in onCreate and passed to both OtpApi and LoginApi, so their results come back
     * to handleLoginResponse.
     */
    public ResponseListener responseListener;
    public CoordinatorLayout coordinatorLayout;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView usernameError;
    public TextView passwordError;
    public TextView showHideText;
    public TextView eyeIcon;
    public TextView logoText;
    public TextView detailsText;
    public ImageView logoImage;
    public FirebaseRemoteConfig remoteConfig;
    public ProgressDialog progressDialog;
    public AppHelper appHelper;
    public Button loginButton;
    /**
     * Holds the last geocoding result. The literal "address" is the marker for no address
     * detected, and the same literal is compared against prefs.getAddress() elsewhere.
     */
    public String address = "address";
    /**
     * The show label.
     */
    public String showLabel = "Show";

    /**
     * The hide label.
     */
    public String hideLabel = "Hide";

    /**
     * The password hidden.
     */
    public boolean passwordHidden = true;

    /**
     * Static, so it outlives a single instance of the screen. It starts at 0, so the first back
     * press always falls outside the 2000 ms window and only shows the snackbar.
     */
    public static long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens; focusView switches it to visible
        // only when a field fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);

        context = this;
        responseListener = this;
        // Clears any static session data and flags a fresh login before a new AppSession is
        // created and published below.
        AppConstants.sessionData = null;
        AppConstants.freshLogin = true;
        prefs = new UserPreferences(getApplicationContext());
        appHelper = new AppHelper(getApplicationContext());
        prefs.initSession(AppConstants.SESSION_NAME, AppConstants.SESSION_VALUE, AppConstants.SESSION_VALUE);
        appSession = new AppSession();
        // Publishes the new session through SessionHolder, so code that reads
        // SessionHolder.session sees this login's session object.
        SessionHolder.session = appSession;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator2);
        usernameInput = findViewById(R.id.input_username);
        usernameError = findViewById(R.id.errorinputUserName);
        passwordInput = findViewById(R.id.input_password);
        passwordError = findViewById(R.id.errorinputPassword);
        logoImage = findViewById(R.id.logo);
        logoText = findViewById(R.id.logo_text);
        loginButton = findViewById(R.id.btn_login);
        showHideText = findViewById(R.id.show_hide);
        eyeIcon = findViewById(R.id.eye);
        detailsText = findViewById(R.id.btn_details);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_call_req).setOnClickListener(this);
        CheckBox checkbox = findViewById(R.id.remember);
        // Only flips rememberMe; nothing else reads the checkbox.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rememberMe = isChecked;
            }
        });
        // Geocodes only when no real address is stored yet and the build is not DEBUG;
        // onRequestPermissionsResult does the same check without the DEBUG condition.
        if (prefs.getAddress().equals("address") && !AppConstants.DEBUG) {
            detectLocation();
        }
        try {
            // The result is ignored here. The call only raises the permission prompt when any of
            // the four permissions is missing, and the answer arrives later in
            // onRequestPermissionsResult.
            checkPermissions();
            // The clickable flags must be cleared after the setOnClickListener calls above,
            // because setting a click listener makes a view clickable again. fetchRemoteConfig's
            // callback is what restores them.
            if (!prefs.isConfigReady()) {
                loginButton.setText(getResources().getString(R.string.fetching));
                loginButton.setClickable(false);
                findViewById(R.id.btn_forgot).setClickable(false);
                findViewById(R.id.btn_reg).setClickable(false);
                setupRemoteConfig();
            } else {
                requestOtp();
            }

            // Runs asynchronously. The device id and token reach prefs only when the task
            // succeeds; a failure is just logged in DEBUG builds.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        if (AppConstants.DEBUG)
                            Log.w("TOKEN Failed", task.getException());
                    } else {
                        String deviceToken = task.getResult().getToken();
                        String deviceId = task.getResult().getId();
                        if (AppConstants.DEBUG)
                        Log.e("TOKEN", deviceToken);
                        if (AppConstants.DEBUG)
                        Log.e("id", deviceId);

                        prefs.setDeviceId(deviceId);
                        prefs.setDeviceToken(deviceToken);
                    }
                }
            });
            animateLogo();
            animateLogoText();
            // Shows whatever support details prefs holds right now. It is not refreshed when
            // fetchRemoteConfig later stores new values.
            detailsText.setText("Website : " + prefs.getSupportWebsite() + "\nEmail ID : " + prefs.getSupportEmail() + "\nWhatsApp : " + prefs.getSupportWhatsApp());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Attached outside the try block, so live validation still works even if setup above
        // throws.
        usernameInput.addTextChangedListener(new InputWatcher(usernameInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
    }

    @Override
    public void onBackPressed() {
        // Exits only on a second press within 2000 ms. Example: a press at 10000 shows the
        // snackbar; the next at 11500 gives 12000 > 11500 and exits; a press at 12500 instead
        // shows the snackbar again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();

        }
        // Updated on every press, so each snackbar press opens a fresh 2000 ms window.
        lastBackPressTime = System.currentTimeMillis();
    }


    /**
     * Configures Remote Config with developer mode tied to DEBUG. The main and alt keys default to
     * empty, while the four numbered keys default to their values already in prefs. If nothing
     * newer is active, the copy-back in fetchRemoteConfig therefore rewrites those stored values
     * instead of blanking them.
     */
    public final void setupRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(AppConstants.DEBUG)
                    .build();
            remoteConfig.setConfigSettings(configSettings);

            final HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put(AppConstants.CONFIG_MAIN_KEY, "");
            firebaseDefaultMap.put(AppConstants.CONFIG_ALT_KEY, "");
            firebaseDefaultMap.put(AppConstants.CONFIG_PRIMARY_KEY, prefs.getPrimaryConfig());
            firebaseDefaultMap.put(AppConstants.CONFIG_SECONDARY_KEY, prefs.getSecondaryConfig());
            firebaseDefaultMap.put(AppConstants.CONFIG_TERTIARY_KEY, prefs.getTertiaryConfig());
            firebaseDefaultMap.put(AppConstants.CONFIG_QUATERNARY_KEY, prefs.getQuaternaryConfig());
            remoteConfig.setDefaults(firebaseDefaultMap);

            // When offline only a toast appears. No fetch starts, and the buttons stay disabled
            // with the fetching text, since nothing in this class calls setupRemoteConfig again.
            if (NetworkHelper.instance.isConnected(context)) {
                fetchRemoteConfig();
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.network_conn), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void fetchRemoteConfig() {
        try {

            // Fetch takes a cache age in seconds. Zero in developer mode forces a server fetch
            // each time; otherwise values newer than CACHE_EXPIRATION are served from the cache.
            long cacheExpiration = AppConstants.CACHE_EXPIRATION;
            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }

            // Passing the activity scopes the listener to it, so the callback is dropped if the
            // activity stops before the fetch completes.
            remoteConfig.fetch(cacheExpiration).addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activate();
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new Exception(AppConstants.CONFIG_FETCH_FAILED));
                    }
                    // Runs after both success and failure. On failure getString yields the
                    // currently active values or the defaults set in setupRemoteConfig.
                    prefs.setMainConfig(remoteConfig.getString(AppConstants.CONFIG_MAIN_KEY));
                    prefs.setAltConfig(remoteConfig.getString(AppConstants.CONFIG_ALT_KEY));
                    prefs.setPrimaryConfig(remoteConfig.getString(AppConstants.CONFIG_PRIMARY_KEY));
                    prefs.setSecondaryConfig(remoteConfig.getString(AppConstants.CONFIG_SECONDARY_KEY));
                    prefs.setTertiaryConfig(remoteConfig.getString(AppConstants.CONFIG_TERTIARY_KEY));
                    prefs.setQuaternaryConfig(remoteConfig.getString(AppConstants.CONFIG_QUATERNARY_KEY));

                    // Readiness is judged by prefs only after all six values are stored. If ready,
                    // the buttons come back and the OTP request follows; if not, the login button
                    // shows an error text and the buttons stay disabled.
                    if (prefs.isConfigReady()) {
                        loginButton.setText(getResources().getString(R.string.btn_login));
                        loginButton.setClickable(true);
                        findViewById(R.id.btn_forgot).setClickable(true);
                        findViewById(R.id.btn_reg).setClickable(true);
                        requestOtp();
                    } else {
                        loginButton.setText(getResources().getString(R.string.something_try));
                        loginButton.setClickable(false);
                        findViewById(R.id.btn_forgot).setClickable(false);
                        findViewById(R.id.btn_reg).setClickable(false);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends only the client parameter to OTP_URL, and the reply goes to responseListener. Offline,
     * it shows a warning dialog and sends nothing.
     */
    public final void requestOtp() {
        try {
            if (NetworkHelper.instance.isConnected(context)) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                OtpApi.getInstance(context).request(responseListener, AppConstants.OTP_URL, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Slides the logo image in; animateLogoText runs the matching animation on the text next to
     * it.
     */
    public final void animateLogo() {
        try {
            Animation myLogo = AnimationUtils.loadAnimation(this, R.anim.slide_lefttime);
            logoImage.startAnimation(myLogo);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void animateLogoText() {
        try {
            Animation myText = AnimationUtils.loadAnimation(this, R.anim.slide_righttime);
            logoText.startAnimation(myText);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the lines of the first geocoder match joined with a trailing newline each;
     * getMaxAddressLineIndex is inclusive. Example: lines "A" and "B" give "A\nB\n". A null
     * result, or an exception (including get(0) on an empty list), returns the "address" marker.
     */
    public final String getAddressFromLocation(Context context, double lat, double lon) {
        String resultAddress = "address";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                resultAddress = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultAddress;
    }

    /**
     * Geocodes only when checkPermissions reports all four permissions granted, the network is
     * connected and the tracker can get a location. If offline, it does nothing; if location is
     * unavailable, it opens the GPS settings dialog.
     */
    public final void detectLocation() {
        try {
            if (checkPermissions()) {

                LocationTracker locationTracker = new LocationTracker(this);
                if (NetworkHelper.instance.isConnected(this)) {
                    if (locationTracker.canGetLocation()) {
                        address = getAddressFromLocation(LoginActivity.this, locationTracker.getLatitude(), locationTracker.getLongitude());
                        if (address.equals("address")) prefs.setAddress("address");
                        else prefs.setAddress(address);
                        if (AppConstants.DEBUG) {
                            Log.e("address", address);
                        }
                    } else {
                        // Resets to the marker before prompting. Coming back from the settings
                        // screen triggers onActivityResult with request code 1, which calls this
                        // method again.
                        address = "address";
                        showGpsDialog();
                    }
                }
            }
        } catch (Exception e) {
            address = "address";
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The dialog is not cancelable and has only a positive button, so the only way to dismiss it
     * is to open the location settings.
     */
    public final void showGpsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getResources().getString(R.string.gpssetting));
        builder.setMessage(getApplicationContext().getResources().getString(R.string.gps_enable));
        builder.setCancelable(false);

        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 is what onActivityResult matches before it retries location
                // detection.
                startActivityForResult(intent, 1);
            }
        });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is also used for permission requests, but those answers arrive in
        // onRequestPermissionsResult, so only the settings return reaches this branch.
        if (requestCode == 1) {
            try {
                detectLocation();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the four permissions in a fixed order. At the first one missing, it requests all four
     * with code 1 and returns false; it returns true only when all are granted. The request is
     * asynchronous, so a false result means the user was just asked, and callers must wait or be
     * triggered again.
     */
    public final boolean checkPermissions() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return false;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return false;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return false;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return false;
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The guard makes repeated calls harmless; dismissProgress below is guarded the same way.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds the request from trimmed field values and stored prefs data. The address sent may
     * still be the "address" marker. The non-cancelable progress dialog stays up until
     * handleLoginResponse dismisses it.
     */
    public final void performLogin() {
        try {
            if (NetworkHelper.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();
                // The username is sent as typed and trimmed, without the suffix that onClick
                // appends when storing the login id.
                params.put(AppConstants.PARAM_USERNAME, usernameInput.getText().toString().trim());
                params.put(AppConstants.PARAM_PASSWORD, passwordInput.getText().toString().trim());
                params.put(AppConstants.PARAM_CLIENT_INFO, prefs.getClientInfo());
                params.put(AppConstants.PARAM_ADDRESS, prefs.getAddress());
                params.put(AppConstants.PARAM_CLIENT_TOKEN, prefs.getClientToken());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                // Username, password and rememberMe are passed as arguments as well as inside
                // params.
                LoginApi.getInstance(getApplicationContext()).login(responseListener, usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), rememberMe, AppConstants.LOGIN_URL, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void handleLoginResponse(final String code, final String message) {
        Intent defaultApp;
        try {
            dismissProgress();
            if (code.equals("SUCCESS")) {
                if (prefs.getProfileCheckEnabled().equals("true")) {
                    if (prefs.getProfileCheckActive().equals("true")) {
                        // Strict check: any missing profile value opens the profile screen
                        if (prefs.getProfileStrictCheck().equals("true")) {
                            if (prefs.getProfileValue().equals("") || prefs.getProfileValue().length() < 1 || prefs.getProfileExtraValue().length() < 1 || prefs.getProfileExtraValue().equals("")) {
                                // The profile branches call finish themselves and return early,
                                // skipping the shared finish below.
                                Intent intent = new Intent(context, ProfileActivity.class);
                                intent.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                                context.startActivity(intent);
                                finish();
                                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                return;
                            } else {
                                defaultApp = new Intent(this, CustomActivity.class);
                                startActivity(defaultApp);
                            }
                        } else {
                            if (prefs.getProfileValue().equals("") && prefs.getProfileValue().length() < 1 && prefs.getProfileExtraValue().length() < 1 && prefs.getProfileExtraValue().equals("")) {
                                Intent intent = new Intent(context, ProfileActivity.class);
                                intent.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                                context.startActivity(intent);
                                finish();
                                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                return;
                            } else {
                                defaultApp = new Intent(this, CustomActivity.class);
                                startActivity(defaultApp);
                            }
                        }
                    } else {
                        defaultApp = new Intent(this, CustomActivity.class);
                        startActivity(defaultApp);
                    }
                } else {
                    defaultApp = new Intent(this, CustomActivity.class);
                    startActivity(defaultApp);
                }
                // Closes the login screen after CustomActivity starts, so going back from it does
                // not return here.
                finish();

            } else if (code.equals("LOGINOTP")) {
                // An OTP step is still required, so the OTP screen replaces this one.
                defaultApp = new Intent(this, OTPActivity.class);
                startActivity(defaultApp);
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
                // FAILED shows the server message in an error dialog, and ERROR shows it as a
                // warning. Any other code shows the generic server text instead of the message. A
                // null code throws on equals and is only reported by the catch.
                if (code.equals("FAILED")) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
                } else if (code.equals("ERROR")) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        final Intent intent;
        try {
            switch (v.getId()) {
                case R.id.btn_login:
                    // The && stops at the first failure, so the password is validated only after
                    // the username passes. Only one field is flagged and focused at a time.
                    if (validateUsernameField() && validatePasswordField()) {
                        // If a permission is missing, the tap only raises the prompt; the user
                        // must tap again after granting.
                        if (checkPermissions()) {
                            // Stored with the username suffix before the request goes out.
                            prefs.setLoginId(usernameInput.getText().toString().trim() + prefs.getUsernameSuffix());
                            performLogin();
                            // Closes the keyboard and keeps it closed while the login request
                            // runs.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                    break;

                case R.id.show_hide_pw:
                    // Switching the input type can reset the typeface and move the cursor. That is
                    // why bold is applied again and the selection is moved back to the end in both
                    // branches.
                    if (passwordHidden) {
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordInput.setTypeface(null, Typeface.BOLD);


                        passwordInput.setSelection(passwordInput.getText().length());
                        passwordHidden = false;
                        showHideText.setText(hideLabel);
                        showHideText.setTextColor(Color.BLACK);
                        eyeIcon.setTextColor(Color.BLACK);
                    } else {
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        passwordHidden = true;
                        showHideText.setText(showLabel);
                        // ARGB 0x40 alpha gives translucent black for the inactive Show state; the
                        // Hide state uses solid black.
                        showHideText.setTextColor(Color.parseColor("#40000000"));
                        eyeIcon.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                case R.id.btn_forgot:
                    startActivity(new Intent(this, ForgotActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
                case R.id.btn_reg:
                    startActivity(new Intent(this, RegisterActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;

                // Dials directly with ACTION_CALL, which needs CALL_PHONE, so it first checks
                // permissions. Numbers of 5 characters or fewer are ignored; "12345" does nothing,
                // while "123456" calls.
                case R.id.btn_call_req:
                    if (checkPermissions()) {
                        if (prefs.getSupportPhone().length() > 5) {
                            intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + prefs.getSupportPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Checks the trimmed length. Empty shows the required message; 1 to 9 characters shows the
     * length message; 10 or more passes and hides the error. Example: "abc" (3) fails,
     * "abcdefghij" (10) passes.
     */
    public final boolean validateUsernameField() {

        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {

                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                usernameError.setVisibility(View.GONE);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Checks only that the trimmed password is not empty; there is no length rule.
     */
    public final boolean validatePasswordField() {
        try {
            if (passwordInput.getText().toString().trim().length() < 1) {
                passwordError.setText(getString(R.string.err_msg_password));
                passwordError.setVisibility(View.VISIBLE);
                focusView(passwordInput);
                return false;
            } else {
                passwordError.setVisibility(View.GONE);
            }

            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the keyboard only if the view actually took focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays answer a request made while another was pending: a cancellation, not a grant.
        if (requestCode == 1 && grantResults.length > 0) {
            try {
                // Every permission starts as granted and is then overwritten by the reported
                // results, so a permission missing from this answer counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Example: all granted except CALL_PHONE means the combined test fails and the
                // snackbar appears. If everything is granted and no address is stored, location is
                // detected now, even in DEBUG builds.
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getAddress().equals("address")) {
                        detectLocation();
                    }
                } else {
                    // The indefinite snackbar stays until its Show action opens this app's details
                    // page in system settings.
                    Snackbar.make(coordinatorLayout, getString(R.string.deny), Snackbar.LENGTH_INDEFINITE).setAction("Show", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }).show();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-validates a field on every edit. A blank field just hides its error instead of showing
     * the required message, so that message only appears from the login button.
     */
    public class InputWatcher implements TextWatcher {
        /**
         * The edited view; its id picks which field afterTextChanged checks.
         */
        public View input;

        /*** Instantiates a new input watcher. */
        public InputWatcher(View view) {
            input = view;
        }

        /*** {@inheritDoc} */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /*** {@inheritDoc} */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /*** {@inheritDoc} */
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Reads the live EditText fields rather than the Editable passed in; both refer to
                // the same text.
                switch (input.getId()) {
                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsernameField();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_password:
                        if (!passwordInput.getText().toString().trim().isEmpty()) {
                            validatePasswordField();
                        } else {
                            passwordError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
