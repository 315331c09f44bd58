package g.c.a.a.a;

import java.util.List;

import g.c.a.a.c.a;

/**
 * Stand-in for the list-picker dialog library's listener: told which items the user picked.
 */
public interface c_2 {
    /** Multiple choice: the checked items. */
    void a(List<a> items, int position);

    /** Single choice: the tapped item and its position. */
    void b(a item, int position);
}
