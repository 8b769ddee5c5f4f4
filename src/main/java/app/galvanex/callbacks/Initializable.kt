package app.galvanex.callbacks

/**
 * Etwas, das initialisiert werden kann und meldet, ob es bereit ist.
 */
interface Initializable {
    /**
     * Prepares the object; isReady reports whether it can be used afterwards.
     */
    fun initialize()

    fun isReady(): Boolean
}
