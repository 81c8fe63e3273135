/*
 * Wraps an array of error reports; null means none were loaded.
 */
package pelbedex.model;

public class ExceptionList {
    public ErrorReport[] exceptions=null;

    public ExceptionList(){

    }
}
