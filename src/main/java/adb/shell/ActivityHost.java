/*
 * Empty interface for the activity an AdbSession reports to; callers cast it to MainActivity.
 */
package adb.shell;

public interface ActivityHost {
}
