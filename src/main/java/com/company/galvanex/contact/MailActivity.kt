/*
 * Builds a feedback mail from a topic spinner, a free-text field and device and app details, with
 * one optional picked picture, and hands it to a mail-client chooser. onCreate binds the views,
 * fills in the device model, OS release and version, and wires the spinner, toolbar and picture
 * row. Tapping the picture row either requests permission or shows a bottom sheet that launches
 * ImagePicker from the gallery or camera. onActivityResult stores the chosen Image and shows a
 * thumbnail. The send menu item calls sendMail, which reads the current view texts, the category
 * set by onItemSelected and the chosen image path.
 */
package com.company.galvanex.contact

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import app.ads.PermissionUtils
import app.ads.ShareHelper
import app.galvanex.core.mail.MailFormatter
import e.e.a.g0.request.PictureRequest
import com.cocosw.bottomsheet.BottomSheet
import com.company.galvanex.R
import com.company.galvanex.ui.base.BaseActionBarActivity
import com.safedk.android.utils.Logger
import core.imagepicker.library.features.ImagePicker
import core.imagepicker.library.features.ImageSource
import core.imagepicker.library.model.Image

class MailActivity : BaseActionBarActivity(), AdapterView.OnItemSelectedListener {

    private lateinit var appInfoNameTextView: TextView
    private lateinit var appInfoVersionTextView: TextView
    private lateinit var deviceModelTextView: TextView
    private lateinit var deviceOsTextView: TextView
    private lateinit var mailContentEditText: AppCompatEditText
    private lateinit var toolbar: Toolbar
    private lateinit var topicSpinner: AppCompatSpinner
    private lateinit var pictureAttachmentTextView: TextView
    private lateinit var rootView: View

    /**
     * Set only by onItemSelected and read by sendMail, so a topic must be selected before sending
     * or the lateinit access throws.
     */
    private lateinit var category: String
    /**
     * Null until a picker result arrives; while it is null, sendMail passes a null attachment
     * path.
     */
    private var imageChosen: Image? = null

    override fun getLogTag(): String? = "GalvaNex" + MailActivity::class.java.simpleName

    /**
     * Gallery picks turn folder grouping off; camera capture keeps the picker's default folder
     * setting.
     */
    private fun launchImagePicker(request: PictureRequest) {
        when (request) {
            PictureRequest.REQUEST_PICK_PICTURE -> ImagePicker.create(this)
                    .applyDefaults()
                    .setMode(ImageSource.GALLERY_ONLY)
                    .setFolderMode(false)
                    .start()
            PictureRequest.REQUEST_CAPTURE_PICTURE -> ImagePicker.create(this)
                    .applyDefaults()
                    .setMode(ImageSource.CAMERA_ONLY)
                    .start()
        }
    }

    /**
     * Reads every value from the views at call time, so edits made after onCreate are included;
     * senderName is the inherited userEmail.
     */
    fun sendMail() {
        val mailSubject = MailFormatter.formatSubject(category)
        val userContent = mailContentEditText.text.toString()
        val deviceModel = deviceModelTextView.text.toString()
        val deviceOsInfo = deviceOsTextView.text.toString()
        val appInfoName = appInfoNameTextView.text.toString()
        val appInfoVersion = appInfoVersionTextView.text.toString()
        val senderName = userEmail

        val mailContent = MailFormatter.formatBody(userContent, deviceModel, deviceOsInfo, appInfoName, appInfoVersion, senderName)
        val attachmentUri = imageChosen?.path
        // Wraps the email intent in a chooser so the user picks the mail client.
        startActivitySafely(this, Intent.createChooser(ShareHelper.createEmailIntent(this, mailSubject, mailContent, attachmentUri), "Choose Mail Client"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A picture is only taken when the result is OK and ImagePicker.shouldHandle accepts this request, so other
        // results pass through untouched.
        if (Activity.RESULT_OK == resultCode && ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
            // Keeps only the first image, and a new pick replaces any earlier one.
            imageChosen = ImagePicker.getFirstImageOrNull(intent)
            val imageStream = contentResolver.openInputStream(imageChosen!!.uri)
            val selectedImageBitmap: Bitmap? = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()
            // A file that does not decode as an image gets no preview.
            if (selectedImageBitmap == null) return
            // The thumbnail is a square whose side is the activity_vertical_margin dimension in
            // pixels; for example, 16dp at density 2 gives 32, so the bitmap becomes 32×32.
            val scaledImageSize = resources.getDimension(R.dimen.activity_vertical_margin).toInt()
            val resized = Bitmap.createScaledBitmap(selectedImageBitmap, scaledImageSize, scaledImageSize, false)
            val drawable: Drawable = BitmapDrawable(resources, resized)
            // Puts the thumbnail on the left of the row and the arrow on the right, each at its
            // intrinsic bounds.
            pictureAttachmentTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, resources.getDrawable(R.drawable.address_arrow), null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail)

        topicSpinner = findViewById(R.id.topics_spinner)
        toolbar = findViewById(R.id.layout_mail_toolbar)
        deviceModelTextView = findViewById(R.id.mail_device_info_value)
        deviceOsTextView = findViewById(R.id.mail_device_os_info_value)
        appInfoVersionTextView = findViewById(R.id.mail_app_info_version_value)
        appInfoNameTextView = findViewById(R.id.mail_app_info_name_value)
        mailContentEditText = findViewById(R.id.layout_mail_mail_edittext)
        pictureAttachmentTextView = findViewById(R.id.mail_layout_select_picture_view)
        rootView = findViewById(R.id.mail_layout_root_view)


        // Topics come from a string array, which lets onItemSelected cast the selected item to
        // String.
        val topicAdapter = ArrayAdapter.createFromResource(this, R.array.mail_topic_category_array, R.layout.mail_simple_spinner_item)
        topicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        topicSpinner.adapter = topicAdapter
        topicSpinner.onItemSelectedListener = this
        // An alpha of 255 makes the toolbar background fully opaque.
        toolbar.background.alpha = 255
        toolbar.title = resources.getString(R.string.send_message)
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp)
        // Back navigation reports RESULT_OK and closes, whether or not a mail was sent.
        toolbar.setNavigationOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        pictureAttachmentTextView.setOnClickListener {
            // Without the permission, the click only requests it; the picker opens on a later
            // click, or opens the camera from onRequestPermissionsResult.
            if (PermissionUtils.hasPermission(this)) {
                val chooseSourceDialog = BottomSheet.Builder(this, R.style.BottomSheet_Dialog)
                chooseSourceDialog.sheet(R.menu.crop_menu)
                chooseSourceDialog.listener {
                    dialog, which ->
                    when (which) {
                        // Any sheet item other than fromGallery starts the camera.
                        R.id.fromGallery -> launchImagePicker(PictureRequest.REQUEST_PICK_PICTURE)
                        else -> launchImagePicker(PictureRequest.REQUEST_CAPTURE_PICTURE)
                    }

                }
                chooseSourceDialog.show()
            } else
                PermissionUtils.requestPermission(this, rootView)
        }

        deviceModelTextView.text = Build.MODEL
        deviceOsTextView.text = Build.VERSION.RELEASE
        // The version is a fixed string, while the model and OS release come from Build at
        // runtime.
        appInfoVersionTextView.text = "1.79"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.mail_menu, menu)
        return true
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Stores the displayed topic text, which sendMail formats into the subject.
        category = parent?.getItemAtPosition(position) as String
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_send_mail -> {
                sendMail()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When request code 34 is granted, the camera picker opens straight away; a denial or an
        // empty result does nothing.
        if (requestCode == 34) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchImagePicker(PictureRequest.REQUEST_CAPTURE_PICTURE)
            }
        }
    }

    /**
     * Leaves category unchanged when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    companion object {
        // Logs the call and starts the activity unless the intent is null
        @JvmStatic
        fun startActivitySafely(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

}
