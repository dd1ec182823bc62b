package app.text2;

/** Supertype of StringUtil; it has no members. */
public abstract class StringOperations {
}
