// Stand-in for Google's ID-token signing: the sign-in stand-in issues tokens for an account and the
// stand-in server checks them, as Google and a real backend would with Google's keys.
package signin

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object GoogleIdTokens {
    private val key = SecretKeySpec("stand-in-google-signing-key".toByteArray(), "HmacSHA256")

    fun issue(email: String): String {
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(email.toByteArray())
        return "$payload.${sign(payload)}"
    }

    /** The e-mail the token was issued for, or null when the signature does not hold. */
    fun verify(token: String): String? {
        val payload = token.substringBefore('.', "")
        if (payload.isEmpty() || sign(payload) != token.substringAfter('.')) return null
        return String(Base64.getUrlDecoder().decode(payload))
    }

    private fun sign(payload: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(payload.toByteArray()))
}
