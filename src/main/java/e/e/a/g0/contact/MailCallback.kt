package e.e.a.g0.contact

/**
 * Callback zum Versenden einer Mail mit Bild.
 *
 * @property sendMail   Versendet die Mail
 * @see PictureCallback
 */
interface MailCallback : PictureCallback {
    /**
     * Sends the mail; photo_path names the picture to attach.
     */
    fun sendMail(gender: String, name: String, email: String, content: String, photo_path: String)
}
