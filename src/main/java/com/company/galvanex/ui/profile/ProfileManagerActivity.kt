/*
 * Hosts either an edit-profile or a create-profile fragment in one container, chosen in onCreate
 * from the "profileManagementType" extra, and acts as that fragment's callback for form
 * submission, guest registration and picture handling. Each action builds a request object, wraps
 * it with RequestFactory together with one of the response listener fields, and queues it. Those
 * listeners then update the shared GalvaNexApplication.session, persist it through AppDataStore,
 * and show dialogs or finish. Picture selection runs from choosePicture to startPictureIntent to
 * onActivityResult, which sends the picked image to a crop screen and hands the cropped Uri back
 * to the fragment.
 */
package com.company.galvanex.ui.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.volley.Response
import com.company.galvanex.GalvaNexApplication
import com.company.galvanex.CropImageActivity
import com.company.galvanex.R
import com.company.galvanex.ui.base.BaseActionBarActivity
import com.safedk.android.utils.Logger
import com.theartofdev.edmodo.cropper.CropImageView
import app.match.model.BasicUser
import app.match.model.CountryData
import app.match.model.TeamData
import app.api.request.GetProfileRequest
import app.api.request.RegisterRequest
import app.api.request.UploadImageRequest
import app.api.response.BaseResponse
import app.api.response.ProfileResponse
import app.api.response.RegisterResponse
import app.dialog.DialogUtils
import app.galvanex.network.ApiEndpoint
import e.e.a.g0.request.PictureRequest
import e.e.a.g0.contact.FormCallback
import e.e.a.g0.contact.MailCallback
import e.e.a.g0.contact.PickerListener
import e.e.a.g0.contact.PictureCallback
import app.ads.AlertDialogHelper
import app.ads.AppDataStore
import app.ads.PermissionUtils
import app.ads.RequestFactory
import com.cocosw.bottomsheet.BottomSheet
import com.theartofdev.edmodo.cropper.CropImageOptions
import core.imagepicker.library.features.ImagePicker
import core.imagepicker.library.features.ImageSource
import core.imagepicker.library.model.Image
import java.io.ByteArrayOutputStream

/**
 * The overrides below come from these interfaces and BaseActionBarActivity, and onAttachFragment
 * hands this activity to the hosted fragment as its callback.
 */
class ProfileManagerActivity : BaseActionBarActivity(), FormCallback, MailCallback, PictureCallback {
    override fun getLogTag(): String =
        "GalvaNex" + ProfileManagerActivity::class.java.simpleName

    private lateinit var toolbar: Toolbar
    /**
     * Set only in onAttachFragment, to the attached fragment that implements PickerListener; it
     * receives the team, country and cropped-image results, and reading it before such a fragment
     * attaches throws UninitializedPropertyAccessException.
     */
    private lateinit var teamCountryController: PickerListener

    /**
     * The gallery branch also turns folder mode off, and any other PictureRequest value starts
     * nothing; results return through onActivityResult, where ImagePicker.shouldHandle recognizes
     * them.
     */
    private fun startPictureIntent(pictureRequest: PictureRequest) {
        if (pictureRequest === PictureRequest.REQUEST_PICK_PICTURE) {
            val builder = ImagePicker.create(this)
            builder.applyDefaults()
            builder.setMode(ImageSource.GALLERY_ONLY)
            builder.setFolderMode(false)
            builder.start()
        } else if (pictureRequest === PictureRequest.REQUEST_CAPTURE_PICTURE) {
            val builder = ImagePicker.create(this)
            builder.applyDefaults()
            builder.setMode(ImageSource.CAMERA_ONLY)
            builder.start()
        }
    }

    private fun requestUserHome(sessionId: String, userId: String) {
        // Called only after a guest registration succeeds, with the new ids; userId fills two of
        // the request's slots, and homeDetailsListener handles the reply.
        val request = GetProfileRequest(userId, sessionId, userId)
        try {
            val operationRequest = RequestFactory.create(
                request,
                ApiEndpoint.GETUSERHOMEDETIAL, ProfileResponse::class.java, homeDetailsListener, null
            )
            addToRequestQueue(operationRequest)
        } catch (ignore: Exception) {
        }
    }

    private fun setupToolbar(@StringRes title: Int) {
        toolbar = findViewById(R.id.layout_profile_manager_toolbar)
        // An alpha of 255 makes the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255)
        toolbar.title = resources.getString(title)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp))
        // Back navigation always reports RESULT_OK to the caller, whether or not anything was
        // saved.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    override fun submitForm(
        mail: String,
        photo: String,
        countryId: String,
        teamId: String
    ) {
        // RegisterRequest is reused for an update: the device id, user name and password slots are
        // null and the current user id comes from getUserId(); profileUpdateListener shows the
        // outcome.
        val request = RegisterRequest(
            null, mail, null, null, countryId, teamId, "",
            getUserId()
        )
        try {
            val operationRequest = RequestFactory.create(
                request,
                ApiEndpoint.DO_USER_INFO_UPDATE, BaseResponse::class.java, profileUpdateListener, null
            )
            addToRequestQueue(operationRequest)
        } catch (ignore: Exception) {
        }
    }

    override fun registerGuest(
        countryId: String, mail: String, password: String, teamId: String,
        userName: String
    ) {
        // ANDROID_ID is the platform's per-device identifier, sent as the request's first field
        // for guest accounts.
        val androidId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Mail, user name and password are trimmed so surrounding spaces are not sent, while the
        // country and team ids go as they are.
        val request = RegisterRequest(
            androidId, mail.trim(), userName.trim(),
            password.trim(), countryId, teamId, "", getUserId()
        )
        try {
            val operationRequest = RequestFactory.create(
                request,
                ApiEndpoint.DOGUESTREGISTER, RegisterResponse::class.java, guestRegisterListener, null
            )
            addToRequestQueue(operationRequest)
        } catch (ignore: Exception) {
        }
    }

    override fun onPictureChosen(imageData: String) {
        // The image string goes unchanged, paired with the current user id.
        val request = UploadImageRequest(imageData, getUserId())
        try {
            val operationRequest = RequestFactory.create(
                request,
                ApiEndpoint.UPLOADUSERPROFILEPHOTO, BaseResponse::class.java, photoUploadListener, null
            )
            addToRequestQueue(operationRequest)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Passed to the success dialog so that confirming it closes the activity.
     */
    private val finishListener: AlertDialogHelper.ConfirmCallback =
        object : AlertDialogHelper.ConfirmCallback {
            override fun onConfirm() {
                finish()
            }
        }
    private val guestRegisterListener: Response.Listener<RegisterResponse> =
        object : Response.Listener<RegisterResponse> {
            override fun onResponse(response: RegisterResponse?) {
                if (response != null) {
                    // The session is written only when success is set and both ids are present; it
                    // is saved before the profile fetch, so a later fetch failure still leaves the
                    // user signed in.
                    if (response.success && response.sessionId != null && response.userId != null) {
                        GalvaNexApplication.session.connection = BasicUser(response.userId, response.imageUrl, response.userName)
                        GalvaNexApplication.session.sessionActive = true
                        GalvaNexApplication.session.sessionToken = response.sessionId
                        AppDataStore.saveAppData(this@ProfileManagerActivity)
                        requestUserHome(response.sessionId, response.userId)
                    } else {
                        // rError may be null, in which case a null description is passed to the
                        // dialog.
                        DialogUtils.showError(
                            this@ProfileManagerActivity,
                            response.rError?.description
                        )
                    }
                } else {
                    // A null response is reported as a parse error rather than a server error.
                    DialogUtils.showParseError(this@ProfileManagerActivity)
                }
            }
        }
    private val homeDetailsListener: Response.Listener<ProfileResponse> =
        object : Response.Listener<ProfileResponse> {
            override fun onResponse(response: ProfileResponse?) {
                // On success the whole ProfileResponse becomes the session profile and is saved
                // before the activity closes.
                if (response != null && response.success) {
                    GalvaNexApplication.session.profile = response
                    AppDataStore.saveAppData(this@ProfileManagerActivity)
                    finish()
                } else if (!isFinishing()) {
                    DialogUtils.showError(this@ProfileManagerActivity, response?.rError?.description)
                }
            }
        }
    private val profileUpdateListener: Response.Listener<BaseResponse> =
        object : Response.Listener<BaseResponse> {
            override fun onResponse(response: BaseResponse?) {
                if (response != null && response.success) {
                    DialogUtils.showSuccess(
                        this@ProfileManagerActivity,
                        getString(R.string.profile_updated),
                        finishListener
                    )
                } else if (!isFinishing()) {
                    DialogUtils.showError(
                        this@ProfileManagerActivity,
                        response?.rError?.description
                    )
                }
            }
        }

    // The upload result is not acted upon
    private val photoUploadListener = Response.Listener<BaseResponse> { response ->
        if (response == null || !response.success) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentUser = intent
        setContentView(R.layout.activity_profile_manager)
        // Fragments are added only on first creation, so the fragment manager's restored fragment
        // is not covered by a second one after recreation.
        if (savedInstanceState == null) {
            if (intentUser != null) {
                // Missing resource-id extras default to 0.
                val countryRes = intentUser.getIntExtra("countryImageResId", 0)
                val teamRes = intentUser.getIntExtra("teamImageResId", 0)
                val teamData = intentUser.getParcelableExtra<TeamData>("teamFromProfile")
                val countryData =
                    intentUser.getParcelableExtra<CountryData>("countryFromProfile")
                val profileImageByteArray = intentUser.getByteArrayExtra("profileImageFromProfile")
                val type = intentUser.getStringExtra("profileManagementType")
                // Any other type, including a missing extra, falls through to the create flow; for
                // example "create" or null both show CreateProfileFragment.
                if ("edit" == type) {
                    // The email extra is read only in the edit flow; CreateProfileFragment gets no
                    // email.
                    val userEmail = intentUser.getStringExtra("userEmailFromProfile")
                    setupToolbar(R.string.edit)
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.layout_profile_manager_container,
                            EditProfileFragment.newInstance(
                                teamRes,
                                countryRes,
                                userEmail,
                                teamData,
                                countryData,
                                profileImageByteArray
                            ),
                            "EDIT_PROFILE_FRAGMENT"
                        )
                        .commit()
                } else {
                    setupToolbar(R.string.create_account)
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.layout_profile_manager_container,
                            CreateProfileFragment.newInstance(
                                teamRes,
                                countryRes,
                                teamData,
                                countryData,
                                profileImageByteArray
                            ),
                            "CREATE_PROFILE_FRAGMENT"
                        )
                        .commit()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request
        if (requestCode == 34) {
            // An empty grantResults array, as on a cancelled request, is treated the same as a
            // denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPictureIntent(PictureRequest.REQUEST_CAPTURE_PICTURE)
            }
        }
    }

    override fun choosePicture() {
        // With permission, a bottom sheet built from crop_menu offers the sources; without it, the
        // permission is requested and onRequestPermissionsResult opens the camera directly once it
        // is granted.
        if (PermissionUtils.hasPermission(this)) {
            val builder: BottomSheet.Builder = BottomSheet.Builder(this, R.style.BottomSheet_Dialog)
            builder.sheet(R.menu.crop_menu)
            builder.listener(object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Every item other than fromGallery opens the camera.
                    if (which != R.id.fromGallery) {
                        startPictureIntent(PictureRequest.REQUEST_CAPTURE_PICTURE)
                    } else {
                        startPictureIntent(PictureRequest.REQUEST_PICK_PICTURE)
                    }
                }
            })
            builder.show()
        } else {
            PermissionUtils.requestPermission(this, findViewById(R.id.layout_profile_manager_container))
        }
    }

    override fun encodePicture(@NonNull uri: Uri): String {
        val options = BitmapFactory.Options()
        // inSampleSize 2 halves each side while decoding, so a 1000x800 file decodes to 500x400.
        options.inSampleSize = 2
        options.outHeight = resources.getDimension(R.dimen.profileImageHeigh).toInt()
        options.outWidth = resources.getDimension(R.dimen.profileImageWidth).toInt()
        // decodeFile reads a file-system path, so the Uri's path part must point to a readable
        // file.
        val decodedBitmap = BitmapFactory.decodeFile(uri.getPath(), options)
        val scaledBitmap =
            Bitmap.createScaledBitmap(decodedBitmap, 70, 70, false)
        val byteArrayOutputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        // Base64.DEFAULT inserts line breaks into the output, so the string sent on contains
        // newlines.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            val cropImageOptions: CropImageOptions
            val contentUri: Uri?
            val intent: Intent
            // Picker results are checked first, so they take precedence over the request-code
            // branches below.
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                val image: Image = ImagePicker.getFirstImageOrNull(data)
                intent = Intent(this, CropImageActivity::class.java)
                intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", image.path)
                cropImageOptions = CropImageOptions()
                cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.JPEG
                // The crop screen is asked for a 540x540 JPEG with a free aspect ratio and a
                // visible crop overlay.
                cropImageOptions.outputRequestWidth = 540
                cropImageOptions.outputRequestHeight = 540
                cropImageOptions.fixAspectRatio = false
                cropImageOptions.scaleType = CropImageView.ScaleType.FIT_CENTER
                cropImageOptions.showCropOverlay = true
                intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions)
                // Request code 0 is matched by the last branch below, which takes the cropped
                // result back to the fragment.
                startFragmentActivityForResult(this, intent, 0)
            } else if (requestCode == 355) {
                // Team chosen
                if (data != null) {
                    teamCountryController.onItemSelected(data.getParcelableExtra<TeamData>("team"))
                }
            } else if (requestCode == 356) {
                // Country chosen
                if (data != null) {
                    teamCountryController.onDataReceived(data.getParcelableExtra<CountryData>("country"))
                }
            } else if (requestCode == 0) {
                // Cropped image returned
                if (data != null) {
                    // If the crop screen sets no result extra, contentUri is null and is still
                    // passed on.
                    contentUri = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")
                    teamCountryController.onUriReceived(contentUri)
                }
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        // A fragment that implements PickerListener replaces any earlier controller, so the most
        // recently attached one receives picker results.
        if (fragment is PickerListener) {
            teamCountryController = fragment
        }
        // Only these two fragment types get this activity as their callback; other fragments are
        // left untouched.
        if (fragment is CreateProfileFragment) {
            fragment.callback = this
        } else if (fragment is EditProfileFragment) {
            fragment.callback = this
        }
    }

    companion object {
        @JvmStatic
        fun startFragmentActivityForResult(
            activity: FragmentActivity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent launches nothing; the log call above still runs first.
            if (null == intent) return
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
