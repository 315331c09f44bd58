package adb.shell;

import g.d.b.a.a.x.b;
import g.d.b.a.a.x.c_2;

/**
 * Result listener that discards every result it receives.
 */
public final class IgnoreResultListener implements c_2 {
    public static final IgnoreResultListener INSTANCE = new IgnoreResultListener();

    public IgnoreResultListener() {
    }

    @Override
    public void a(b result) {
    }
}
