// Stand-in for the activity library's back-press callback.
package androidx.activity;

public class u_2 { }
