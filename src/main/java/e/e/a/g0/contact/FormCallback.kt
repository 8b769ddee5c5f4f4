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
    fun submitForm(gender: String, name: String, email: String, content: String)
}
