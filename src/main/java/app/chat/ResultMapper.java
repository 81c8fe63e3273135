package app.chat;

/**
 * Has no members; implementing it only fixes the two type parameters.
 */
public interface ResultMapper<P,R> {
}
