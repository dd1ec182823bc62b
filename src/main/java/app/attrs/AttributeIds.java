/*
 * Holds a fixed table of integer attribute ids in one shared static array.
 */
package app.attrs;

public abstract class AttributeIds {
    public static final int[] STYLEABLE_IDS = {16842948, 16842987, 16842993, 2130969044, 2130969045, 2130969046,
            2130969047, 2130969048, 2130969210, 2130969515, 2130969572, 2130969584};
}
