/*
 * Mutable row model; amountText holds display text such as " ৳500", not a number.
 */
package app.zakat;

public final class ListItem {
    public String amountText;
    public int count;
    public String name;
}
