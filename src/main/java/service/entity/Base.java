package service.entity;

import java.io.Serializable;

/**
 * Envelope of every book API answer: code 0 means success, msg tells why not, data carries the
 * payload. ok is set on the client once the code has been checked.
 */
public class Base<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
    public transient boolean ok;
}
