/*
 * Maps three lists of fixtures from Gson and flattens them into one list of FixtureH2H rows for
 * display. buildFixtureH2Hs must be called first: it resets fixtureH2Hs and stores resources, then
 * appends the last-10 section, the home form section and the away form section in that order. Each
 * section is a header row followed by one row per fixture, or a single empty row when its list is
 * null or empty. fixtureH2Hs and resources are marked @Transient, so Gson leaves them out.
 */
package app.api.response

import android.content.res.Resources
import androidx.annotation.ColorRes
import app.form.filter.FormFilter
import app.match.model.Fixture
import app.match.model.FixtureH2H
import com.company.galvanex.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LiveMatchH2HResponse(
    @SerializedName("last10Matchs")
    var last10Matches: ArrayList<Fixture>? = null,

    @SerializedName("last5Home")
    var last5Home: ArrayList<Fixture>? = null,

    @SerializedName("last5Away")
    var last5Away: ArrayList<Fixture>? = null,

    @Transient
    @Expose(serialize = false)
    var fixtureH2Hs: ArrayList<FixtureH2H>? = null,

    @Transient
    @Expose(serialize = false)
    var resources: Resources? = null
) : BaseResponse() {
    /**
     * Form rows pick a label and colour from the digits in rowNo, tested in the order 2, 1, 3, so
     * a rowNo of "21" takes the R.string.b label on R.color.drawYellowColor. A null rowNo or null
     * resources makes !! throw; the catch then still adds the fixture, but with its status hidden.
     */
    fun addFormRows(list: ArrayList<Fixture>?, formFilter: FormFilter?) {
        if (list.isNullOrEmpty()) {
            addEmptyRow()
        } else {
            list.forEach { fixture ->
                try {
                    when {
                        fixture.rowNo!!.contains("2") -> {
                            addFixtureRow(
                                fixture,
                                true,
                                resources?.getString(R.string.b)!!,
                                R.color.drawYellowColor,
                                formFilter
                            )
                        }
                        fixture.rowNo!!.contains("1") -> {
                            addFixtureRow(
                                fixture,
                                true,
                                resources?.getString(R.string.g)!!,
                                R.color.greenColor,
                                formFilter
                            )
                        }
                        fixture.rowNo!!.contains("3") -> {
                            addFixtureRow(
                                fixture,
                                true,
                                resources?.getString(R.string.m)!!,
                                R.color.red,
                                formFilter
                            )
                        }
                        else -> {
                            // A rowNo with none of the three digits still shows the status, with
                            // empty text and colour 0.
                            addFixtureRow(fixture, true, "", 0, formFilter)
                        }
                    }
                } catch (e: Exception) {
                    addFixtureRow(fixture, false, "", 0, formFilter)
                }

            }
        }
    }

    fun addFixtureRow(
        fixture: Fixture?,
        showWonStatus: Boolean,
        text: String,
        @ColorRes color: Int,
        formFilter: FormFilter?
    ) {
        val fixtureH2H = FixtureH2H()
        fixtureH2H.fixture = fixture
        fixtureH2H.isHeader = false
        fixtureH2H.showWonStatus = showWonStatus
        fixtureH2H.wonStatusText = text
        fixtureH2H.wonStatusBgColor = color
        fixtureH2H.headerType = formFilter
        // Safe call: until buildFixtureH2Hs has set the list, rows are silently dropped.
        fixtureH2Hs?.add(fixtureH2H)
    }

    fun addHeaderRow(formFilter: FormFilter?) {
        val fixtureH2H = FixtureH2H()
        fixtureH2H.headerType = formFilter
        fixtureH2H.isHeader = true
        fixtureH2Hs?.add(fixtureH2H)
    }

    fun addAwayFormRows() {
        addHeaderRow(FormFilter.LAST5AWAY)
        addFormRows(last5Away, FormFilter.LAST5AWAY)
    }

    fun addEmptyRow() {
        // Placeholder row with a null fixture, no status and no headerType.
        addFixtureRow(null, false, "", 0, null)
    }

    fun addHomeFormRows() {
        addHeaderRow(FormFilter.LAST5HOME)
        addFormRows(last5Home, FormFilter.LAST5HOME)
    }

    fun addLast10MatchRows() {
        addHeaderRow(FormFilter.LAST10MATCHES)
        if (last10Matches.isNullOrEmpty()) {
            addEmptyRow()
        } else {
            // Last-10 rows never show a won status, unlike the form rows.
            last10Matches?.forEach { fixture ->
                addFixtureRow(fixture, false, "", 0, FormFilter.LAST10MATCHES)
            }
        }
    }


    fun buildFixtureH2Hs(resources: Resources?): ArrayList<FixtureH2H>? {

        // A fresh list on every call keeps repeated builds from appending duplicate rows; this
        // same list is returned.
        fixtureH2Hs = ArrayList()
        this.resources = resources
        addLast10MatchRows()
        addHomeFormRows()
        addAwayFormRows()
        return fixtureH2Hs
    }

    override fun toString(): String {
        return "GetLiveMatchH2HResponse(last10Matchs=$last10Matches, last5Home=$last5Home, last5Away=$last5Away, fixtureH2Hs=$fixtureH2Hs, resources=$resources)"
    }
}
