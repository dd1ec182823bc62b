/*
 * Holds a row position and an untyped host reference and has no behaviour of its own.
 */
package listeners;

/**
 * The row of a Project_Description whose name is checked against the project list.
 */
public final class ProjectCheckListener {
    public final int position;
    public final Object host;

    public ProjectCheckListener(int position, Object host) {
        this.position = position;
        this.host = host;
    }
}
