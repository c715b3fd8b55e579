/*
 * Produces an ApiResponse from an HttpRequest.
 */
package app.http;

import request.HttpRequest;

public interface ResponseConverter {
    ApiResponse convert(HttpRequest request);
}
