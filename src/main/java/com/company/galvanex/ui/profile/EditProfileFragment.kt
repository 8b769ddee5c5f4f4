/*
 * Builds a profile editing form with a photo, an email field and country and team flags, all
 * seeded from the arguments Bundle that newInstance fills. onCreateView inflates the layout and
 * runs the bind methods, which read those arguments and wire the click listeners. Picker results
 * come back through the listener overrides, which replace the held country, team or image URI and
 * redraw the matching view. The update button checks the email, optionally encodes and hands over
 * a new picture, then submits the form, all through callback, so callback must be set before the
 * user taps anything.
 */
package com.company.galvanex.ui.profile

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.company.galvanex.CountrySelectionActivity
import com.company.galvanex.R
import com.company.galvanex.TeamSelectionActivity
import de.hdodenhof.circleimageview.CircleImageView
import e.e.a.g0.contact.EmailValidator
import e.e.a.g0.contact.FormCallback
import e.e.a.g0.contact.PickerListener
import app.ui.adapter.SearchAdapter2
import app.ui.adapter.SearchAdapter3
import app.match.model.CountryData
import app.match.model.TeamData
import app.dialog.DialogUtils

class EditProfileFragment
    : Fragment(),
    PickerListener {

    private lateinit var profileImage: CircleImageView
    private lateinit var emailEditText: EditText
    private lateinit var teamFlag: ImageView
    private lateinit var countryFlag: ImageView
    private lateinit var team: TeamData
    private lateinit var country: CountryData
    private lateinit var profileImageUri: Uri
    // Assigned by the host after construction; touching the photo icon or update button before
    // that throws UninitializedPropertyAccessException.
    lateinit var callback: FormCallback
    private lateinit var photoAddIcon: ImageView
    private lateinit var updateButton: Button
    // Set only by onUriReceived, so profileImageUri is read only after it has been initialised.
    private var imageChanged = false

    private fun bindUpdateButton(inflatedView: View) {
        updateButton = inflatedView.findViewById(R.id.fragment_edit_profile_update_button)
        updateButton.setOnClickListener {
            var allValid = true
            if (emailEditText.text != null) {
                if (!EmailValidator.isValidEmail(emailEditText.text)) {
                    DialogUtils.showError(context, getString(R.string.loginMailValidError))
                    allValid = false
                }
            }
            if (allValid) {
                if (imageChanged) {
                    // If encoding yields null the picture is silently skipped but the form below
                    // is still submitted.
                    val imageData = callback.encodePicture(profileImageUri)
                    if (imageData != null)
                        callback.onPictureChosen(imageData)
                }
                // Throws if the held country has a null countryId; the second field is always sent
                // empty.
                callback.submitForm(emailEditText.text.toString(), "", country.countryId!!, team.teamId)
            }
        }
    }

    private fun bindEmailField(inflatedView: View) {
        emailEditText = inflatedView.findViewById(R.id.fragment_edit_profile_email_edittext)
        // With no stored email the field keeps whatever the layout gives it.
        val email = arguments?.getString(USER_EMAIL)
        if (email != null) emailEditText.setText(email)
    }

    private fun bindFlags(inflatedView: View) {
        countryFlag = inflatedView.findViewById(R.id.fragment_edit_profile_country_image_view)
        teamFlag = inflatedView.findViewById(R.id.fragment_edit_profile_team_image_view)

        // Bundle.getInt returns 0 for a missing key, so these are null only when arguments itself
        // is null.
        val countryFlagId = arguments?.getInt(EditProfileFragment.USER_COUNTRY_FLAG_ID)
        val teamFlagId = arguments?.getInt(EditProfileFragment.USER_TEAM_FLAG_ID)
        // The !! throws unless arguments exist and hold both parcelables, which newInstance always
        // puts.
        team = arguments?.getParcelable(EditProfileFragment.USER_TEAM)!!
        country = arguments?.getParcelable(EditProfileFragment.USER_COUNTRY)!!

        if (countryFlagId != null) countryFlag.setImageResource(countryFlagId)
        if (teamFlagId != null) teamFlag.setImageResource(teamFlagId)

        // Request codes: 356 for the country picker, 355 for the team picker
        countryFlag.setOnClickListener {
            val intent = Intent(context, CountrySelectionActivity::class.java)
            // Started on the host activity, so the result reaches the activity's onActivityResult
            // rather than this fragment's, keyed by 356.
            activity?.startActivityForResult(intent, 356)
        }

        teamFlag.setOnClickListener {
            val intent = Intent(context, TeamSelectionActivity::class.java)
            activity?.startActivityForResult(intent, 355)
        }
    }

    private fun bindProfileImage(inflatedView: View) {
        profileImage = inflatedView.findViewById(R.id.fragment_edit_profile_image_view)
        photoAddIcon = inflatedView.findViewById(R.id.fragment_edit_profile_image_view_add_icon)
        val profileImageBytes = arguments?.getByteArray(USER_IMAGE)
        // decodeByteArray gives null for missing or undecodable bytes, and a null bitmap leaves
        // the view without an image.
        val profileImageBitmap = profileImageBytes?.let {
            BitmapFactory.decodeByteArray(
                it,
                0,
                it.size
            )
        }
        profileImage.setImageBitmap(profileImageBitmap)
        photoAddIcon.setOnClickListener {
            callback.choosePicture()
        }
    }

    override fun onDataReceived(countryData: CountryData) {
        country = countryData
        // The flag URL is turned into a drawable name and looked up at runtime; getIdentifier
        // returns 0 when no drawable matches.
        val drawableName = SearchAdapter2.toResourceName(countryData.flagImageUrl)

        countryFlag.setImageResource(
            resources.getIdentifier(
                drawableName,
                "drawable",
                activity?.packageName
            )
        )
    }

    // A null URI, such as a cancelled pick, keeps the previous image and leaves imageChanged as it
    // was.
    override fun onUriReceived(uri: Uri?) {
        if (uri != null) {
            imageChanged = true
            profileImageUri = uri
            profileImage.setImageURI(uri)
        }
    }

    override fun onItemSelected(teamData: TeamData) {
        // Replacing team here changes the teamId that the update button submits.
        this.team = teamData

        teamFlag.setImageResource(
            resources.getIdentifier(
                SearchAdapter3.resolveDrawableName(teamData.teamId, activity),
                "drawable",
                activity?.packageName
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val inflatedView = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        // Each bind method stores views into lateinit fields, so they must all run before any
        // listener override or click handler touches those fields.
        bindProfileImage(inflatedView)
        bindEmailField(inflatedView)
        bindFlags(inflatedView)
        bindUpdateButton(inflatedView)
        return inflatedView
    }

    // Only delegates to the superclass; the view fields keep their references after the view is
    // destroyed.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val USER_TEAM_FLAG_ID: String = "teamFlagId"
        const val USER_COUNTRY_FLAG_ID: String = "countryFlagId"
        const val USER_EMAIL: String = "userEmail"
        const val USER_TEAM: String = "userTeam"
        const val USER_COUNTRY: String = "userCountry"
        const val USER_IMAGE: String = "userImage"

        /**
         * Packs the inputs under the companion keys; userImage may be null, which bindProfileImage
         * tolerates.
         */
        fun newInstance(
            @DrawableRes teamFlag: Int,
            @DrawableRes countryFlag: Int,
            userEmail: String,
            teamData: TeamData,
            countryData: CountryData,
            userImage: ByteArray?
        ): EditProfileFragment {
            val args = Bundle().apply {
                putInt(EditProfileFragment.USER_TEAM_FLAG_ID, teamFlag)
                putInt(EditProfileFragment.USER_COUNTRY_FLAG_ID, countryFlag)
                putString(EditProfileFragment.USER_EMAIL, userEmail)
                putParcelable(EditProfileFragment.USER_TEAM, teamData)
                putParcelable(EditProfileFragment.USER_COUNTRY, countryData)
                putByteArray(EditProfileFragment.USER_IMAGE, userImage)
            }

            return EditProfileFragment().apply { arguments = args }
        }
    }
}
