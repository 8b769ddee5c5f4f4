/*
 * A refreshable screen that fetches the most played bets from the server and lists their coupon
 * lines, with banner ads mixed in. onCreateView builds the root view through the base class,
 * registers the fragment as the home activity's current one, prepares the recycler view and sends
 * the request. The fragment is its own success and error listener, so the response comes back to
 * onResponse, which installs the adapter. onStart may show an interstitial ad whenever the
 * fragment starts.
 */
package com.company.galvanex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.galvanex.GalvaNexHomeActivity
import com.company.galvanex.R
import com.company.galvanex.ui.base.BaseFragment
import app.ads.BannerAds
import app.ads.InterstitialAds
import app.ads.RequestFactory
import app.ui.adapter.CouponAdapter2
import app.api.request.GetMostPlayedBetsRequest
import app.api.response.MostPlayedBetsResponse
import app.galvanex.network.ApiEndpoint
import app.navigation.FragmentNavigator
import app.navigation.FragmentType

class MostPlayedOddsFragment : BaseFragment(), Response.Listener<MostPlayedBetsResponse>, Response.ErrorListener {

    private lateinit var recyclerView: RecyclerView

    override
    fun getScreenName(): String {
        return TAG
    }

    override
    fun isRefreshable(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_most_played_odds
    }

    override fun getRequestTag(): String {
        return "GalvaNex"
    }

    override fun initViews() {
        (getActivity() as GalvaNexHomeActivity).supportActionBar!!.setTitle(getString(R.string.mostPlayedOdds))
    }

    /**
     * This fragment is passed as both the response listener and the error listener, and the base
     * class's addToRequestQueue sends the request.
     */
    fun loadMostPlayedOdds() {
        val request = RequestFactory.create(GetMostPlayedBetsRequest(),
                ApiEndpoint.GETMOSTPLAYEDODDS, MostPlayedBetsResponse::class.java,this, this)
        addToRequestQueue(request)
    }

    override fun onErrorResponse(error: VolleyError?) {

    }

    override
    fun onHomePressed(): Boolean {
        return false
    }

    override fun onResponse(response: MostPlayedBetsResponse) {
        // The adapter gets both the plain coupon lines and the list that BannerAds returns with
        // ads inserted.
        val adapterItems = BannerAds.insertAdsWithMode(recyclerView, response.couponLines, false, 3)
        recyclerView.adapter = CouponAdapter2(response.couponLines, adapterItems as List<Any>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The home activity's current fragment is set before any request goes out.
        FragmentNavigator.getHomeActivity().currentFragment=this
        setFragmentType(FragmentType.MOST_PLAYED_ODDS)

        // The recycler view must be assigned before loadMostPlayedOdds runs, because onResponse
        // writes to this lateinit field.
        recyclerView = rootView.findViewById<RecyclerView>(R.id.mostPlayedOdds_fragment_recycler)
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)

        loadMostPlayedOdds()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen can also bring up an interstitial.
        InterstitialAds.showInterstitialIfDue(getActivity(), true, false)
    }

    companion object {

        /**
         * The class's simple name, which getScreenName returns.
         */
        val TAG = MostPlayedOddsFragment::class.java.simpleName

        fun createFragment(): MostPlayedOddsFragment {
            return MostPlayedOddsFragment()
        }
    }

}
