// Stand-in for the activity library's ComponentActivity: an Activity that keeps lifecycle observers.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;

public class m_2 extends Activity {
    public final Observers M = new Observers();

    public static final class Observers extends ArrayList<Object> {
        public void a(Object observer) { add(observer); }
    }
}
