package e.e.a.g0.contact

import android.net.Uri

/**
 * Das PictureCallback bearbeitet die Anfragen für ein Bild.
 *
 * @property onPictureChosen     Meldet die Daten des gewählten Bildes.
 * @property encodePicture       Liefert die Bilddaten zu einer Uri als Text.
 * @property choosePicture       Lässt ein Bild aus der Galerie oder von der Kamera wählen.
 */
interface PictureCallback {
    /**
     * Receives the data of the chosen picture as a plain string.
     */
    fun onPictureChosen(imageData: String)
    /**
     * Turns a picture Uri into the image data text that onPictureChosen can take.
     */
    fun encodePicture(uri: Uri): String
    fun choosePicture()
}
