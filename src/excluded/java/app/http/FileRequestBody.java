/*
 * Request body that streams a file into a BufferedSink: writeTo wraps a FileInputStream, reads up
 * to 8192 bytes at a time into the sink's buffer and emits after each read until the source
 * returns -1.
 */
package app.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import buffer.BufferedSink;
import buffer.InputStreamSource;
import buffer.Util;

import util.CloseUtils;

public final class FileRequestBody extends RequestBody {
    public final MediaType contentType;
    public final File file;

    public FileRequestBody(MediaType mediaType, File file) {
        this.contentType = mediaType;
        this.file = file;
    }

    @Override
    public final long contentLength() {
        // Asked of the file system on each call; File.length returns 0 for a missing file.
        return this.file.length();
    }

    @Override
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        InputStreamSource streamSource = new InputStreamSource(new FileInputStream(this.file), Util.charset);
        try {
            while (streamSource.read(8192L, bufferedSink.buffer) != -1L) {
                bufferedSink.emit();
            }
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseUtils.closeSuppressed(streamSource, error);
            }
        }
        streamSource.close();
    }
}
