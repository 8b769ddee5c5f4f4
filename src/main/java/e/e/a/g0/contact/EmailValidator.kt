package e.e.a.g0.contact

import android.util.Patterns

/**
 * Prüft, ob ein Text eine gültige E-Mail-Adresse ist.
 *
 * @return true, wenn der Text nicht leer ist und dem E-Mail-Muster entspricht
 */
object EmailValidator {

    @JvmStatic
    fun isValidEmail(target: CharSequence?): Boolean {
        // Null or empty input is rejected before the pattern is applied.
        return if (target == null || target.isEmpty())
            false
        else
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
}
