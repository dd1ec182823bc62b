package app.zakat;

/**
 * A simple holder class for a key-value string pair.
 */
public final class NameValuePair {
    /**
     * Both fields stay null until they are assigned.
     */
    public String key;
    public String value;
}
