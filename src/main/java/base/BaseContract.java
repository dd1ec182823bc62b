package base;

/** Supertype of app.text2.AbstractTextBase; it has no members. */
public abstract class BaseContract {
}
