package base;

/** Supertype of app.text2.AbstractTextBase; the first commit gives it no members. */
public abstract class BaseContract {
}
