package com.netease.net.detector.sdk.exception;

/**
 * The single checked exception the SDK throws; HTTP status, envelope code and unexpected failures
 * are all wrapped in it.
 */
public class NetDetectorException extends Exception {

    public NetDetectorException() {
    }

    public NetDetectorException(String s) {
        super(s);
    }

    public NetDetectorException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public NetDetectorException(Throwable throwable) {
        super(throwable);
    }
}
