/*
 * A sign-up form that collects an e-mail address, user name, password, profile picture, country
 * and team. The initial flags, team, country and picture come from the arguments written by
 * newInstance. Country and team pickers run as activities. Their choices return through the
 * PickerListener methods, which replace the stored data and flag images, and a chosen picture
 * arrives through onUriReceived. On sign-up the fields are checked, and then the MailCallback gets
 * the optional encoded picture and a guest registration.
 */
package com.company.galvanex.ui.profile

import android.content.Intent
import android.graphics.Bitmap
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
import com.company.galvanex.CountrySelectionActivity
import com.company.galvanex.R
import com.company.galvanex.TeamSelectionActivity
import de.hdodenhof.circleimageview.CircleImageView
import app.dialog.DialogUtils
import app.ui.adapter.SearchAdapter2
import app.ui.adapter.SearchAdapter3
import app.match.model.CountryData
import app.match.model.TeamData
import e.e.a.g0.contact.EmailValidator
import e.e.a.g0.contact.MailCallback
import e.e.a.g0.contact.PickerListener
import androidx.fragment.app.Fragment

class CreateProfileFragment : Fragment(), PickerListener {

    /**
     * No code in this class assigns callback, so it has to be set before the add-photo icon or the
     * sign-up button is clicked.
     */
    lateinit var callback: MailCallback
    lateinit var profileImage: CircleImageView
    lateinit var photoAddIcon: ImageView
    lateinit var emailEditText: EditText
    lateinit var userNameEditText: EditText
    lateinit var passwordEditText: EditText
    lateinit var countryFlag: ImageView
    lateinit var teamFlag: ImageView

    lateinit var signUpButton: Button

    /**
     * Both fields are first filled from the arguments in bindFlagViews and later replaced by the
     * picker callbacks.
     */
    lateinit var team: TeamData
    lateinit var country: CountryData

    /**
     * It is read only when hasNewImage is true, and that flag guards the lateinit access.
     */
    lateinit var profileImageUri: Uri
    var hasNewImage: Boolean = false

    /**
     * The flag URL is turned into a drawable name and looked up by name in the app's package; a
     * name that is not found gives id 0.
     */
    override fun onDataReceived(countryData: CountryData) {
        this.country = countryData
        val drawableName = SearchAdapter2.toResourceName(countryData.flagImageUrl)
        countryFlag.setImageResource(resources.getIdentifier(drawableName, "drawable",
                activity?.packageName))
    }

    override fun onUriReceived(uri: Uri?) {
        // A null uri is ignored, so the earlier picture and hasNewImage stay as they were.
        if (uri != null) {
            hasNewImage = true
            profileImageUri = uri
            profileImage.setImageURI(uri)
        }
    }

    override fun onItemSelected(teamData: TeamData) {
        this.team = teamData
        val drawableName = SearchAdapter3.resolveDrawableName(teamData.teamId, activity)
        teamFlag.setImageResource(resources.getIdentifier(drawableName, "drawable",
                activity?.packageName))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_create_profile, container, false)

        emailEditText = rootView.findViewById(R.id.fragment_create_profile_email_edittext)
        userNameEditText = rootView.findViewById(R.id.fragment_create_profile_username_edittext)
        passwordEditText = rootView.findViewById(R.id.fragment_create_profile_password_edittext)

        bindProfileImage(rootView)
        bindFlagViews(rootView)
        bindSignUpButton(rootView)

        return rootView
    }

    private fun bindSignUpButton(view: View) {
        signUpButton = view.findViewById(R.id.fragment_create_profile_sign_up_button)
        signUpButton.setOnClickListener {
            // The e-mail error does not stop the other fields from being checked
            var isEmailValid = true
            if (emailEditText.text != null && !EmailValidator.isValidEmail(emailEditText.text)) {
                DialogUtils.showError(context, getString(R.string.loginMailValidError))
                isEmailValid = false
            }
            // At most one of the name and password errors is shown per click. isValid becomes true
            // only when both pass, and it then takes the e-mail result, so a bad e-mail still
            // blocks sign-up.
            var isValid = false
            if (userNameEditText.text == null || userNameEditText.text!!.isBlank()) {
                DialogUtils.showError(context, getString(R.string.registerNameMinCharError))
            } else if (passwordEditText.text == null || passwordEditText.text!!.isBlank() || passwordEditText.text.length !in 13 downTo 5) {
                DialogUtils.showError(context, getString(R.string.loginPasswordMinMaxCharError))
            } else {
                isValid = isEmailValid
            }
            if (isValid) {

                if (hasNewImage) {
                    val imageData = callback.encodePicture(profileImageUri)
                    // Picture data that does not come back is skipped, and sign-up still goes on
                    // without the picture.
                    if (imageData != null) {
                        callback.onPictureChosen(imageData)
                    }
                }

                // countryId is asserted non-null, so a country without an id throws here.
                callback.registerGuest(country.countryId!!, emailEditText.text.toString(), passwordEditText.text.toString(),
                        team.teamId, userNameEditText.text.toString())
            }
        }
    }

    private fun bindFlagViews(view: View) {

        countryFlag = view.findViewById(R.id.fragment_create_profile_country_image_view)
        teamFlag = view.findViewById(R.id.fragment_create_profile_team_image_view)

        // getInt returns 0 for a missing key, so these values are null only when the fragment has
        // no arguments at all.
        val countryFlagId: Int? = arguments?.getInt("countryFlagId")
        val teamFlagId: Int? = arguments?.getInt("teamFlagId")

        // Both parcelables are required, so the fragment must be created through newInstance or it
        // throws here.
        team = arguments?.getParcelable<TeamData>("userTeam")!!
        country = arguments?.getParcelable<CountryData>("userCountry")!!

        if (countryFlagId != null) {
            countryFlag.setImageResource(countryFlagId)
        }

        if (teamFlagId != null) {
            teamFlag.setImageResource(teamFlagId)
        }

        countryFlag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, CountrySelectionActivity::class.java)
                // The activity starts the picker, not the fragment, so the result with request
                // code 356 goes to the activity's onActivityResult.
                activity?.startActivityForResult(intent,356)
            }
        })

        teamFlag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, TeamSelectionActivity::class.java)
                // The team picker uses request code 355, which keeps its result apart from the
                // country picker's 356.
                activity?.startActivityForResult(intent,355)
            }
        })
    }

    private fun bindProfileImage(view: View) {
        profileImage = view.findViewById(R.id.fragment_create_profile_image_view)
        photoAddIcon = view.findViewById(R.id.fragment_create_profile_image_view_add_icon)
        val byteArray: ByteArray? = arguments?.getByteArray("userImage")
        // Missing or undecodable bytes give a null bitmap, which leaves the image view empty.
        val bitmap: Bitmap? = byteArray?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        profileImage.setImageBitmap(bitmap)

        photoAddIcon.setOnClickListener {
            // The add icon leaves choosing the picture to the callback instead of opening a picker
            // itself; any new image comes back through onUriReceived.
            callback.choosePicture()
        }
    }

    companion object Factory {
        /**
         * Each value is stored under the key that bindFlagViews or bindProfileImage reads back,
         * and userImage may be null.
         */
        fun newInstance(@DrawableRes teamFlagId: Int, @DrawableRes countryFlagId: Int, teamData: TeamData, countryData: CountryData, userImage: ByteArray?): CreateProfileFragment {
            val fragment = CreateProfileFragment()
            val arguments = Bundle()
            arguments.putInt("teamFlagId", teamFlagId)
            arguments.putInt("countryFlagId", countryFlagId)
            arguments.putParcelable("userTeam", teamData)
            arguments.putParcelable("userCountry", countryData)
            arguments.putByteArray("userImage", userImage)
            fragment.arguments = arguments
            return fragment
        }
    }
}
