package network.body

/** A call the server answered with an error status; [errorBody] holds the error's fields. */
class ApiException(
    val status: Int,
    val errorBody: Map<String, String>?,
    val requestId: String?,
) : Exception(errorBody?.get("message") ?: "HTTP $status") {
    val code: Int get() = status
}
