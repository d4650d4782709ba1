/*
 * Copies an InputStream into an OutputStream through a buffer borrowed from the shared
 * ByteArrayPool. It reports success as a boolean instead of throwing. Neither stream is closed
 * here, so the caller keeps ownership of both.
 */
package com.bumptech.glide.load.model;

import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link Encoder} that writes {@link java.io.InputStream}s to {@link java.io.OutputStream}s.
 */
public class StreamEncoder implements Encoder<InputStream> {
    @SuppressWarnings("resource")
    // @see Encoder#encode
    @Override
    public boolean encode(InputStream data, OutputStream os) {
        // The pooled buffer must be handed back, which the finally block does even when read or
        // write throws.
        byte[] buffer = ByteArrayPool.get().getBytes();
        boolean success = false;
        try {
            int read;
            while ((read = data.read(buffer)) != -1) {
                // Only the count just read is written, because the last chunk usually fills the
                // buffer only in part.
                os.write(buffer, 0 /*offset*/, read);
            }
            success = true;
        } catch (IOException e) {
            // An IOException from either stream is swallowed and only logged when debug logging is
            // on for this tag, and encode returns false.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            ByteArrayPool.get().releaseBytes(buffer);
        }
        return success;

    }

    // @see Encoder#getId
    @Override
    public String getId() {
        return "";
    }
}
