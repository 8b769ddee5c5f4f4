package e.e.a.g0.contact

/**
 * Callback zum Absenden eines Formulars.
 *
 * @property submitForm Sendet die Formulardaten ab
 */
interface FormCallback : PictureCallback {
    /**
     * Submits the form fields without a picture path.
     */
    fun submitForm(mail: String, photo: String, countryId: String, teamId: String)
}
