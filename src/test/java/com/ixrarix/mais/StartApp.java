package com.ixrarix.mais;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixrarix.mais.Activities.Activity_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: the stand-ins, then Activity_Login from the launcher intent, as Android starts it.
 * Prints what each screen shows, then runs the steps of -Dsteps, separated by ';':
 * tap:ID, type:ID=text, row:LIST:N:ID (tap view ID in row N of list LIST), back. With -Dbehind=COMPANY,USER,PASSWORD
 * it begins behind the licence check, at Activity_Main, as a granted login leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.start();
        Context app = RuntimeEnvironment.getApplication();
        Deque<Activity> screens = new ArrayDeque<>();
        String behind = System.getProperty("behind", "");
        if (behind.isEmpty())
            screens.push(Robolectric.buildActivity(Activity_Login.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get());
        else {
            String[] b = behind.split(",");
            screens.push(AppRun.behindLogin(b[0], b[1], b[2], 0).get());
        }
        show(screens.peek(), "start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            Activity top = screens.peek();
            String[] s = step.split(":", 2);
            switch (s[0]) {
                case "tap": AppRun.tap(top, s[1]); break;
                case "type": ((EditText) top.findViewById(AppRun.id(s[1].split("=", 2)[0]))).setText(s[1].split("=", 2)[1]); break;
                case "row": String[] r = s[1].split(":"); AppRun.tapRow(top, r[0], Integer.parseInt(r[1]), r.length > 2 ? r[2] : null); break;
                case "back":
                    Activity closed = screens.pop();
                    closed.finish();
                    if (!screens.isEmpty()) shadowOf(screens.peek()).receiveResult(closed.getIntent(), Activity.RESULT_OK, null);
                    break;
            }
            if (screens.isEmpty()) break;
            Intent started = shadowOf(screens.peek()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                screens.push(Robolectric.buildActivity(c, started).setup().get());
            }
            show(screens.peek(), step);
        }
    }

    private static void show(Activity a, String step) {
        System.out.println("\n== " + step + " -> " + a.getClass().getSimpleName() + "\n" + AppRun.text(a));
    }
}
