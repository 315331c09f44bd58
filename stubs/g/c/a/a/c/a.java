package g.c.a.a.c;

/**
 * Stand-in for the list-picker dialog library's item: one named entry of the list.
 */
public class a {
    /** The name shown in the list. */
    public final String f;

    public a(String name) {
        this.f = name;
    }
}
