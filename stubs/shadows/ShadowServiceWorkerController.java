// Stand-in for the system WebView's ServiceWorkerController under Robolectric, which has no WebView
// provider: a shadow whose getInstance() answers a controller that keeps the client it is given.
package shadows;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
    public static final Controller CONTROLLER = new Controller();

    @Implementation
    public static ServiceWorkerController getInstance() { return CONTROLLER; }

    public static final class Controller extends ServiceWorkerController {
        public ServiceWorkerClient client;

        @Override public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }

        @Override public void setServiceWorkerClient(ServiceWorkerClient client) { this.client = client; }
    }
}
