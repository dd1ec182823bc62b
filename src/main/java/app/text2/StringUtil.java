/*
 * Adds a helper for taking the text after the last dot.
 */
package app.text2;

public abstract class StringUtil extends StringOperations {
    /**
     * 46 is '.', so "a.b.c" gives "c". A string with no dot, or an empty one, comes back whole.
     */
    public static String substringAfterLast(String str) {
        int lastIndexOf = str.lastIndexOf(46, str.length() - 1);
        return lastIndexOf == -1 ? str : str.substring(lastIndexOf + 1, str.length());
    }
}
