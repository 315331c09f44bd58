package adb.shell;

/**
 * Pairs a name with an integer code.
 */
public class NameCodePair {

    /**
     * Both fields are public and mutable; the constructor sets them only once.
     */
    public String name;
    public int code;

    public NameCodePair(final String name, final int code) {
        this.code = code;
        this.name = name;
    }
}
