package com.bj.soft.hreader;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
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

    /**
     * Each sandbox has its server; the app of this one talks to it. Native graphics load here, on
     * one thread, before the app's image threads first draw at once; the buffer copy makes the
     * native runtime look up its buffer and file descriptor classes here too, once.
     */
    @Before
    public void pointAtServer() {
        System.setProperty(QReaderApplication.SERVER_PROPERTY, server.url());
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        new Canvas(pixel).drawText("书", 0, 1, new Paint());
        pixel.copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /**
     * Taps the view as a person would: it must be shown, lie with room inside its window, show a
     * word or an image, and no later sibling, here or further up, may cover its centre.
     */
    protected static void tap(View view) {
        reachable(view);
        view.performClick();
    }

    /** Taps the row of the list at the position, as {@link #tap(View)} taps a view. */
    protected static void tapItem(AbsListView list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        reachable(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void reachable(View view) {
        idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        Rect seen = new Rect();
        assertTrue(name + " has no room in its window", view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(seen) && at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth()
                && seen.contains(x, y));
        assertTrue(name + " shows no word or image", showsSomething(view));
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                sibling.getLocationInWindow(at);
                boolean covers = sibling.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1]
                        && x < at[0] + sibling.getWidth() && y < at[1] + sibling.getHeight();
                assertTrue(name + " lies under " + sibling, !covers);
            }
        }
    }

    private static boolean showsSomething(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().toString().trim().length() > 0 || text.getHint() != null && text.getHint().length() > 0;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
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
