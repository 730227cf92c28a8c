/*
 * Static one-line forwards to newer Android platform calls for adaptive icons, attribution
 * contexts and tags, SDK extension versions, editor surrounding text and accessibility state
 * descriptions, so callers can reach those calls through a single helper class.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.ext.SdkExtensions;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

/**
 * Thin static wrappers around newer platform APIs.
 */
public abstract class AndroidCompat {

	public static Icon createAdaptiveIcon(Uri uri) {

		return Icon.createWithAdaptiveBitmapContentUri(uri);
	}

	public static Context createAttributionContext(Context context, String tag) {

		return context.createAttributionContext(tag);
	}

	public static String attributionTagOf(Context context) {

		return context.getAttributionTag();
	}

	public static int extensionVersionOf(int extension) {

		return SdkExtensions.getExtensionVersion(extension);
	}

	public static void setInitialSurroundingSubText(EditorInfo info, CharSequence text) {

		// The fixed offset 0 tells the editor that the supplied text starts at the very beginning
		// of its content.
		info.setInitialSurroundingSubText(text, 0);
	}

	public static void setStateDescription(AccessibilityNodeInfo nodeInfo,
		CharSequence stateDescription) {

		nodeInfo.setStateDescription(stateDescription);
	}

	public static CharSequence stateDescriptionOf(AccessibilityNodeInfo nodeInfo) {
		return nodeInfo.getStateDescription();
	}
}
