/*
 * Holds the kotlinx.serialization request bodies for login, device, password and account calls;
 * property names such as push_token stay in snake_case because they become the JSON keys as
 * written.
 */
package com.dalrenia.android.network

import kotlinx.serialization.Serializable

class AuthApi {
    /**
     * remember defaults to true, so it is sent as true unless a caller passes false.
     */
    @Serializable data class LoginBody(val email: String, val password: String, val remember: Boolean = true)
    @Serializable data class DeviceBody(
        val push_token: String,
        val platform: String,
        val device_name: String? = null,
    ) {
        // Devices registered from this app always report the Android platform
        constructor(push_token: String, device_name: String?) : this(push_token, "android", device_name)
    }
    @Serializable data class GoogleBody(val id_token: String)
    /**
     * Both codes default to null, so a caller can fill in just one of them.
     */
    @Serializable data class ChallengeBody(val code: String? = null, val recovery_code: String? = null)
    @Serializable data class ConfirmPasswordBody(val password: String)
    @Serializable data class ForgotBody(val email: String)
    @Serializable data class ResetBody(
        val token: String,
        val email: String,
        val password: String,
        val password_confirmation: String,
    )

    @Serializable data class DeleteAccountBody(val email: String)

    @Serializable data class DeregisterBody(val push_token: String)

}
