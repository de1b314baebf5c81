package com.valsaro.android.update.exception;

/** A downloaded package whose MD5 is not the one announced. */
public class WrongMd5Exception extends Exception {
    public WrongMd5Exception() {
        // A fixed message. Neither the file nor the expected MD5 is carried.
        super("md5 of the downloaded file does not match");
    }
}
