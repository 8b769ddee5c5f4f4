/*
 * Shows a GIF ad chosen by the launching intent and closes when the user taps either the close
 * button or the ad. onCreate inflates the layout, then setupAdViews reads the "image", "event" and
 * "url" extras and wires both click listeners. A tap on the ad logs the event, opens the URL with
 * an ACTION_VIEW intent and finishes.
 */
package com.company.galvanex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.safedk.android.utils.Logger
import pl.droidsonroids.gif.GifImageView

class GifAdActivity : Activity() {

    fun setupAdViews() {

        val ad = findViewById<GifImageView>(R.id.gif_ad_image_view)
        val closeButton = findViewById<ImageView>(R.id.ad_image_view_close)

        // Uses the bundled mobil_bahis2 drawable when no "image" extra was passed.
        val image = intent.getIntExtra( "image", R.drawable.mobil_bahis2)
        // use the image id

        ad.setImageResource(image)

        ad.setClickable(true)
        closeButton.setClickable(true)

        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }
        })


        val event = intent.getStringExtra("event")

        ad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GalvaNexApplication.getAnalytics().logEvent(event, null)
                // Inside the listener, intent is the activity's launching intent, so the "url"
                // extra is read when the ad is tapped.
                startActivitySafely(this@GifAdActivity, Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("url"))))
                finish()
            }
        })

    }

    // Logs the call and starts the activity unless the intent is null
    private fun startActivitySafely(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gif_ad_layout)

        // Must run after setContentView, because its findViewById calls need the inflated layout.
        setupAdViews()

    }

}
