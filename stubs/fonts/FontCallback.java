// Stand-in for the core library's font callback (compile only: the app never runs it).
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
	void onTypefaceLoaded(Typeface typeface);
}
