package e.e.a.g0.request

/**
 * Art der Bildanfrage.
 *
 * @property REQUEST_PICK_PICTURE   Auswahl eines vorhandenen Bildes
 * @property REQUEST_CAPTURE_PICTURE Aufnahme eines Bildes
 */

enum class PictureRequest {
    /**
     * Picks an existing picture, in contrast to taking a new one.
     */
    REQUEST_PICK_PICTURE,
    REQUEST_CAPTURE_PICTURE
}
