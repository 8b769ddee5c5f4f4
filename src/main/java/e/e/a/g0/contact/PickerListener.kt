package e.e.a.g0.contact

import android.net.Uri

import app.match.model.CountryData
import app.match.model.TeamData

/**
 * Empfängt die Auswahl eines Teams, von Länderdaten oder einer Bild-Uri.
 *
 * @property onItemSelected Meldet das ausgewählte Team.
 * @see CountryData
 */
interface PickerListener {
    /**
     * Reports the chosen team; the other two methods report country data and a picture Uri.
     */
    fun onItemSelected(team: TeamData)
    fun onDataReceived(data: CountryData)
    fun onUriReceived(uri: Uri?)
}
