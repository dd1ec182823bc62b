package app.text2;

/** Supertype of StringUtil; the first commit gives it no members. */
public abstract class StringOperations {
}
