/*
 * Body wrapping an already open BufferedSource with a length fixed at construction; contentType
 * always returns null, so no media type is reported.
 */
package app.http;

import buffer.BufferedSource;
import buffer.Source;

public final class StreamRequestBody extends ResponseBody {
    public final long length;
    public final BufferedSource source;

    public StreamRequestBody(long length, BufferedSource source) {
        this.length = length;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return length;
    }

    @Override
    public final MediaType contentType() {
        return null;
    }

    @Override
    public final Source source() {
        return source;
    }
}
