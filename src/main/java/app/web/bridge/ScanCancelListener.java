/*
 * Ends ScanActivity with RESULT_CANCELED and no data, so the caller gets no "code" extra.
 */
package app.web.bridge;

import android.app.Activity;
import android.view.View;

import app.obvaren.web.ScanActivity;

// Cancels the scan and closes the scanner.
public final class ScanCancelListener implements View.OnClickListener {
	public final ScanActivity scanActivity;
	public ScanCancelListener(final ScanActivity a) { scanActivity = a; }

	@Override
	public final void onClick(final View v) {
		ScanActivity act = scanActivity;
		act.setResult(Activity.RESULT_CANCELED);
		act.finish();
	}
}
