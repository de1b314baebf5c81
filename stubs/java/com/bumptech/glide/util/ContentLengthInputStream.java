// Stand-in for Glide 4's ContentLengthInputStream: fails a read that ends before the declared length.
package com.bumptech.glide.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike Glide's version, this stub does not override available() and has no obtain that takes a
 * header string.
 */
public final class ContentLengthInputStream extends FilterInputStream {
    private final long contentLength;
    private long read;

    private ContentLengthInputStream(InputStream in, long contentLength) {
        super(in);
        this.contentLength = contentLength;
    }

    public static InputStream obtain(InputStream in, long contentLength) {
        return new ContentLengthInputStream(in, contentLength);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        check(b < 0 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return check(super.read(b, off, len));
    }

    private int check(int n) throws IOException {
        if (n >= 0) {
            read += n;
        } else if (contentLength >= 0 && read < contentLength) {
            throw new IOException("Failed to read all expected data, expected: " + contentLength + ", but read: " + read);
        }
        return n;
    }
}
