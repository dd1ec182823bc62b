/*
 * Mutable holder for one donation row: its display number, donor name and amount text.
 */
package app.zakat;

public final class DonorRecord {
    public String amount;
    public String name;
    public int number;
    public DonorRecord() {
    }
}
