/*
 * Lets Glide re-read a ByteBuffer from its start: the nested Factory wraps each buffer in a
 * rewinder, and rewindAndGet hands back that same buffer each time.
 */
package app.buffer;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements com.bumptech.glide.load.data.DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
    }

    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        // The cast above calls Buffer.position, not ByteBuffer's newer-JDK override; only position
        // resets, so limit is kept.
        return buffer;
    }

    public static class Factory implements com.bumptech.glide.load.data.DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public com.bumptech.glide.load.data.DataRewinder<ByteBuffer> build(ByteBuffer buffer) {
            return new ByteBufferFetcher(buffer);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

    }

}
