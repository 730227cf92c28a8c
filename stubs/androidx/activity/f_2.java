// Stand-in for the activity library's lifecycle observer that ties a callback to its activity.
package androidx.activity;

public final class f_2 {
    public final u_2 callback;
    public final m_2 activity;

    public f_2(u_2 callback, m_2 activity) {
        this.callback = callback;
        this.activity = activity;
    }
}
