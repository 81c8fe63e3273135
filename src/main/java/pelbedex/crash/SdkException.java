/*
 * Checked exception that carries only a message and no cause.
 */
package pelbedex.crash;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
