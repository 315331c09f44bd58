package g.d.b.a.a.x;

/**
 * Stand-in for the mobile-ads SDK's initialization status; no ad network is reached.
 */
public class b {
}
