/*
 * Wraps a stream so that after mark(n) no more than n bytes can be read or skipped until reset.
 * availableBytes counts the bytes still allowed, with Integer.MIN_VALUE meaning no mark is active.
 * Each read and skip first asks getBytesToRead to clamp its count and then subtracts what was
 * consumed through updateAvailableBytesAfterRead. Once the count reaches zero, calls return -1
 * without touching the wrapped stream.
 */
package com.bumptech.glide.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that passes calls through to an underlying stream and, after a call to
 * {@link #mark(int)}, limits reads and skips to the given read limit until {@link #reset()} is called.
 */
public class MarkEnforcingInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE is the "no limit" sentinel, which no real read limit can equal.
     */
    private int availableBytes = Integer.MIN_VALUE;

    /**
     * The base constructor
     * @param in the InputStream that this object will redirect calls to
     */
    public MarkEnforcingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        availableBytes = readlimit;
    }

    @Override
    public int read() throws IOException {
        int result;
        // For example, after mark(2) two single reads bring the count to 0, and the third read
        // returns -1 as if at end of stream.
        if (getBytesToRead(1 /*byteCount*/) == -1) {
            result = -1;
        } else {
            result = super.read();
            updateAvailableBytesAfterRead(1 /*bytesRead*/);
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read;
        // The cast cannot overflow, since the result is either -1 or at most byteCount, which is
        // an int. For example, mark(10) followed by read(buf, 0, 16) asks the wrapped stream for
        // only 10 bytes.
        int toRead = (int) getBytesToRead(byteCount);
        if (toRead == -1) {
            read = -1;
        } else {
            read = super.read(buffer, byteOffset, toRead);
            // The count is reduced by the bytes actually returned, which may be fewer than toRead,
            // so the limit tracks real consumption.
            updateAvailableBytesAfterRead(read);
        }
        return read;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Clearing the limit lets reads run freely again until the next mark.
        availableBytes = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skipped;
        long toSkip = getBytesToRead(byteCount);
        if (toSkip == -1) {
            skipped = -1;
        } else {
            skipped = super.skip(toSkip);
            updateAvailableBytesAfterRead(skipped);
        }

        return skipped;
    }

    @Override
    public int available() throws IOException {
        // With a mark active, the reported count never exceeds the bytes still allowed, so mark(3)
        // over 100 buffered bytes reports 3.
        return availableBytes == Integer.MIN_VALUE ? super.available() :
                Math.min(availableBytes, super.available());
    }

    /**
     * Returns -1 when the limit is used up, the requested count when no mark is active, and
     * otherwise the smaller of the request and the remaining limit.
     */
    private long getBytesToRead(long targetByteCount) {
        final long toRead;
        if (availableBytes == 0) {
            toRead = -1;
        } else if (availableBytes == Integer.MIN_VALUE) {
            toRead = targetByteCount;
        } else {
            toRead = targetByteCount > availableBytes ? availableBytes : targetByteCount;
        }
        return toRead;
    }

    private void updateAvailableBytesAfterRead(long bytesRead) {
        // An end-of-stream result of -1 must not be subtracted, or it would raise the remaining
        // limit by one.
        if (availableBytes != Integer.MIN_VALUE && bytesRead != -1) {
            availableBytes -= bytesRead;
        }
    }
}
