/*
 * A named row with a status and offType, or a header, implementing Marker.
 */
package app.match.model

import app.galvanex.callbacks.Marker

data class PlayerOff(
    val name: String?,
    val status: String?,
    val offType: Int,
    val isHeader: Boolean
) : Marker
