/*
 * Request body over an in-memory byte array whose length and media type are fixed at construction;
 * contentLength reports the stored length rather than content.length, and writeTo passes both to
 * the sink's buffer, then emits.
 */
package app.http;

import buffer.BufferedSink;

public final class ByteArrayRequestBody extends RequestBody {

    public final MediaType contentType;
    public final int length;
    public final byte[] content;

    public ByteArrayRequestBody(MediaType mediaType, int length, byte[] content) {
        this.contentType = mediaType;
        this.length = length;
        this.content = content;
    }

    @Override
    public final long contentLength() {
        return this.length;
    }

    @Override
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) {
        // A closed sink is rejected before anything is buffered.
        if (bufferedSink.closed) {
            throw new IllegalStateException("closed");
        }
        bufferedSink.buffer.write(this.length, this.content);
        bufferedSink.emit();
    }
}
