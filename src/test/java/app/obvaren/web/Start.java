package app.obvaren.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android does, from its launcher intent (with the route given as -Dhref=...),
 * and prints what the WebView was given. Run: mvn -B -q test -Dtest=Start -Dhref=#/home
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class Start {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String href = System.getProperty("href");
        if (href != null) launch.putExtra("href", href);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("interfaces: " + PageRecorder.interfaces);
        for (String script : PageRecorder.scripts) System.out.println("script: " + script);
    }
}
