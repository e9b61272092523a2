/*
 * Walks the app from its launch screen the way a person would, printing each screen's visible
 * texts. Starting at the splash activity, it waits for the next started activity, opens it and
 * repeats. When nothing new starts, it prints any showing dialog and stops. The gender choice
 * screen is passed by tapping its next button, and an intent with no component is printed and ends
 * the walk.
 */
package com.bj.soft.hreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bj.soft.hreader.app.QReaderSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the stand-in server and, under Robolectric as the host, the launcher
 * activity. Each screen the app starts is started in turn, as Android would, and what it shows is
 * printed. Run with: mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppRun extends AppTestBase {
    @Test
    public void run() {
        System.out.println("stand-in server: " + server.url());
        Activity screen = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        // The cap of ten steps stops the walk if screens keep starting one another; a null screen
        // ends it when the gender choice starts nothing.
        for (int step = 0; screen != null && step < 10; step++) {
            final Activity shown = screen;
            print(shown);
            try {
                // An activity may be started through the application or through the screen itself,
                // so both queues are checked. waitFor throws AssertionError after ten seconds,
                // which here means the screen stays.
                waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                        || shadowOf(shown).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  dialog:");
                    printTexts(dialog.getWindow().getDecorView(), "    ");
                }
                return;
            }
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component, such as a bare action, cannot be built here, so it is
            // printed instead.
            if (next.getComponent() == null) {
                System.out.println("asks Android for: " + next);
                return;
            }
            if (next.getComponent().getClassName().endsWith("QReaderSelectSexAct")) {
                screen = open(next);
                print(screen);
                tap(screen.findViewById(R.id.hreader_select_next_btn));
                System.out.println("  (Next pressed)");
                Intent home = shadowOf(screen).getNextStartedActivity();
                screen = home == null ? null : open(home);
            } else {
                screen = open(next);
            }
        }
    }

    private static void print(Activity screen) {
        idle();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * A hidden view is skipped with its whole subtree; texts print depth first, all at the same
     * indent.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
