/*
 * Pairs an integer kind with an untyped activity reference that its users cast themselves.
 */
package holders;

/**
 * The project list screen as seen by its rows and dialogs.
 */
public final class ProjectListHolder {
    public final int kind;
    public final Object activity;

    public ProjectListHolder(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
