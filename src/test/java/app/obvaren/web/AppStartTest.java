/*
 * Checks that a launch with an "href" extra loads that route on the web app's address and
 * registers exactly one bridge, MitraAndroid.
 */
package app.obvaren.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

public class AppStartTest extends AppHarness {
    @Test
    public void launchLoadsTheRouteAndRegistersTheBridge() {
        launch(launcher().putExtra("href", "#/home"));
        assertEquals("https://webapp.example/#/home", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(List.of("MitraAndroid"), PageRecorder.interfaces);
    }
}
