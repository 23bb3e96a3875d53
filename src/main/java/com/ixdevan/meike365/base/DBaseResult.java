/*
 * Generic response wrapper with an int status, an untyped exception value and a typed detail
 * payload, printed by toString.
 */
package com.ixdevan.meike365.base;

public class DBaseResult<T> {
    public int status;
    public Object exception;
    public T detail;

    @Override
    public String toString() {
        return "DBaseResult{" +
                "status:" + status +
                ", exception:" + exception +
                ", detail:" + detail +
                "}";
    }
}
