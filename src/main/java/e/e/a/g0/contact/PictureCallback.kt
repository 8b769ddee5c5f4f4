package e.e.a.g0.contact

import android.net.Uri

/**
 * Das PictureCallback bearbeitet die Anfragen für ein Bild.
 *
 * @property onPictureChosen     Meldet den Pfad des gewählten Bildes.
 * @property getPathFromUri      Liefert den Dateipfad zu einer Uri.
 * @property reset               Setzt den Zustand zurück.
 */
interface PictureCallback {
    /**
     * Receives the path of the chosen picture as a plain string.
     */
    fun onPictureChosen(photoPath: String)
    /**
     * Turns a content Uri into a file path that onPictureChosen can take.
     */
    fun getPathFromUri(contentUri: Uri): String
    fun reset()
}
