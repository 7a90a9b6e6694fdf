/*
 * Boots the login screen against a live local server. It builds LoginActivity with Robolectric,
 * then pumps the main looper through waitFor until the login button becomes clickable. After that
 * it prints every shown TextView by its resource entry name, depth first. The server is stopped in
 * finally, so a timeout still frees its port.
 */
package com.pridenia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the back-end stand-in on a free local port, the remote
 * configuration pointed at it, then LoginActivity as the launcher starts it. Prints what the
 * login screen shows once the configuration fetch has finished. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 makes the system pick a free port, and address carries the port that was chosen.
        BackendServer server = new BackendServer(0);
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.address + "config");
        try {
            final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            waitFor(() -> activity.loginButton.isClickable());
            System.out.println("The login screen shows:");
            print(activity.coordinatorLayout);
            System.out.println("Login button: \"" + activity.loginButton.getText() + "\", clickable: " + activity.loginButton.isClickable());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            // getResourceEntryName throws for a view without an id, so every shown TextView needs
            // one. Line breaks become " | " to keep one output line per view.
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper until done holds, for work that other threads hand to it (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // done is tested before each round, so a condition that already holds returns at once
        // without idling the looper.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
