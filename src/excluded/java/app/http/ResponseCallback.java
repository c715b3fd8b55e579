/*
 * Receives an ApiSession's outcome: a response, or an IOException.
 */
package app.http;

import java.io.IOException;

import connection.ApiSession;

public interface ResponseCallback {
    void onSuccess(ApiSession session, ApiResponse response);

    void onFailure(ApiSession session, IOException e);
}
