package e.e.a.g0.contact

/**
 * Callback zum Registrieren eines Gastbenutzers.
 *
 * @property registerGuest   Registriert den Gast
 * @see PictureCallback
 */
interface MailCallback : PictureCallback {
    /**
     * Registers the guest with the chosen country and team, the mail, password and user name.
     */
    fun registerGuest(countryId: String, mail: String, password: String, teamId: String, userName: String)
}
