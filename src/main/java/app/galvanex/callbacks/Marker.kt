package app.galvanex.callbacks

/**
 * Markierungsschnittstelle ohne Methoden.
 */
interface Marker
