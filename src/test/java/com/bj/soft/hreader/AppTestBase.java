package com.bj.soft.hreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server once and points the app at it; waits for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    static {
        try {
            server = StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(QReaderApplication.SERVER_PROPERTY, server.url());
    }

    /** Each sandbox has its server; the app of this one talks to it. */
    @Before
    public void pointAtServer() {
        System.setProperty(QReaderApplication.SERVER_PROPERTY, server.url());
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds and shows the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
