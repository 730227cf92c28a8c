/*
 * Runs one of three UI actions picked by the integer code: 0 asks for notification permission or
 * opens the matching settings, 1 shows the "no app" toast, and any other value starts the scanner
 * for a result. NativeBridge posts these tasks with runOnUiThread, so run executes on the UI
 * thread and reaches the activity only through the bridge.
 */
package app.web.bridge;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import app.obvaren.web.MainActivity;
import app.obvaren.web.R;
import app.obvaren.web.ScanActivity;

public final class ActionTask implements Runnable {
    public final int action;
    public final NativeBridge bridge;

    public ActionTask(final NativeBridge b, final int a) { bridge = b; action = a; }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Ask for the notification permission while it can still be asked;
                // otherwise open the app's notification settings, or its details
                // screen if that one is missing.
                final MainActivity act = bridge.activity;
                final Intent settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, act.getPackageName());
                // The dialog path needs all of these: API 33 or later, permission not yet granted,
                // and a "default" state or a pending rationale. If any of them fails, for example
                // on API 32 or after the permission has already been granted, the code goes on to
                // the settings screens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && act.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                                != PackageManager.PERMISSION_GRANTED
                        && ("default".equals(MainActivity.notificationPermissionState(act))
                                || act.shouldShowRequestPermissionRationale(
                                        Manifest.permission.POST_NOTIFICATIONS))) {
                    // The askedNotify flag is saved to the "mitra" preferences before the request
                    // is made. The answer arrives later under request code 2.
                    act.getSharedPreferences("mitra", Context.MODE_PRIVATE).edit()
                            .putBoolean("askedNotify", true).apply();
                    act.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 2);
                    return;
                }
                try {
                    act.startActivity(settings);
                } catch (ActivityNotFoundException missing) {
                    act.startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + act.getPackageName())));
                }
                break;
            case 1:
                Toast.makeText(bridge.activity, R.string.no_app, Toast.LENGTH_SHORT).show();
                break;
            default:
                final MainActivity scanHost = bridge.activity;
                // The scanner's answer comes back under ScanActivity.SCAN_CODE, with the value in
                // the "code" extra that BarcodeAnalyzer sets.
                scanHost.startActivityForResult(
                        new Intent(scanHost, ScanActivity.class), ScanActivity.SCAN_CODE);
                break;
        }
    }
}
