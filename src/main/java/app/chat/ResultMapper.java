package app.chat;

/**
 * Maps one request parameter to its result.
 */
public interface ResultMapper<P,R> {
    R fetch(P param);
}
