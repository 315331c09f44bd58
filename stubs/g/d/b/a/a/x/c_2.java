package g.d.b.a.a.x;

/**
 * Stand-in for the mobile-ads SDK's initialization listener.
 */
public interface c_2 {
    void a(b status);
}
