/*
 * Gives every launcher test a local config server for the sample content, started before and
 * stopped after each test, and helpers to advance the main looper and press keys.
 */
package com.dalnevex.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import configserver.ConfigServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Serves the sample content of stubs/server at http://config.example and runs AsyncTasks in line.
abstract class LauncherTest {
    /**
     * Relative path, so tests must run with the project directory as working directory.
     */
    static final File CONTENT = new File("stubs/server/content");

    ConfigServer server;

    @Before
    public void startServer() throws Exception {
        // Running AsyncTasks on the calling thread makes an update finish before the next step
        // reads its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag is static, so one test's unlock would otherwise leak into the next.
        MainActivity.categoryUnlocked = false;
        server = new ConfigServer(CONTENT).route();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The preferences file the launcher keeps its settings and version in.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Kiosk-Settings", Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs main-looper work due within 100 ms, enough for posted callbacks and the update
        // chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // MainActivity started and its update run
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void press(android.app.Activity activity, int keyCode) {
        // Sends down then up, the pair an activity sees for a real key press, then lets the looper
        // run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }
}
