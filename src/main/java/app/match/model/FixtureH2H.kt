/*
 * Holds one row of a head-to-head list: either a header marked by isHeader and headerType, or a
 * fixture with optional won-status text and background color.
 */
package app.match.model

import androidx.annotation.ColorRes
import app.galvanex.callbacks.Marker
import app.form.filter.FormFilter

data class FixtureH2H(
        var fixture: Fixture? = null,
        var isHeader: Boolean = false,
        var showWonStatus: Boolean = false,
        var wonStatusText: String? = null,
        var headerType: FormFilter? = FormFilter.LAST10MATCHES,
        @ColorRes var wonStatusBgColor: Int = 0
) : Marker
