/*
 * Builds Intents for opening an Instagram profile, writing a support email with an optional image,
 * opening the app's store page, playing a fixed video and sharing a snapshot of a view. Every
 * builder is a companion function with no shared state. None of them starts an activity, so
 * callers launch the returned Intent themselves. The snapshot path draws the view into a bitmap
 * and passes it to saveBitmapToUri, which writes images/Coupon.jpg under the app's internal files
 * directory. It returns a content Uri from the same FileProvider authority that createEmailIntent
 * uses for its attachment.
 */
package app.ads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

/**
 * Builds the intents for sharing, rating the app and getting in touch.
 */

class ShareHelper {

    companion object {

        /**
         * Every call writes to the same file name, so each new snapshot replaces the one before
         * it.
         */
        private fun saveBitmapToUri(context:Context, bitmap: Bitmap): Uri {
            val cw = ContextWrapper(context.applicationContext)
            val rootDirectory: File = File(cw.filesDir, "images")

            // mkdir creates only this one level, which is enough because filesDir is its direct
            // parent.
            if (!rootDirectory.exists()) rootDirectory.mkdir()

            val image = File(rootDirectory, "Coupon.jpg")

            try{
                val fos = FileOutputStream(image)
                // Quality 100 is the highest JPEG setting, and the alpha channel of the ARGB
                // bitmap is dropped because JPEG stores no alpha.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e:Exception) {

            }

            // The authority must match a provider declared for a path that covers files/images, or
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, "com.company.galvanex.fileprovider", image)
        }


        /**
         * getPackageInfo throws NameNotFoundException when Instagram is not installed, and the
         * catch then falls back to the plain web URL.
         */
        fun createInstagramIntent(pm:PackageManager, url:String): Intent {

            val shareIntent = Intent(Intent.ACTION_VIEW)


            try {
                if (pm.getPackageInfo("com.instagram.android", 0) != null) {

                    var userName:String = url
                    if (url.endsWith("/")) userName = userName.substring(0, userName.length -1)

                    userName = userName.substring(userName.lastIndexOf("/") + 1)
                    shareIntent.data = Uri.parse("http://instagram.com/_u/$userName")
                    // setPackage limits resolution to the Instagram app, so the profile link opens
                    // there and not in a browser.
                    shareIntent.setPackage("com.instagram.android")

                    return shareIntent
                }
            } catch (e: PackageManager.NameNotFoundException) {
                shareIntent.data = Uri.parse(url)
                return shareIntent
            }

            // This line is reached only when getPackageInfo returns null instead of throwing.
            shareIntent.data = Uri.parse(url)
            return shareIntent
        }


        fun createEmailIntent(context: Context, subject:String, content:String, imagePath:String?): Intent {

            val recipients = arrayOf("support@mailbox.example")
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, content)

            if (imagePath != null) {
                var image:File = File(imagePath)
                // The path must lie inside a directory that this FileProvider authority exposes,
                // such as the images folder that saveBitmapToUri writes to.
                var uri = FileProvider.getUriForFile(context, "com.company.galvanex.fileprovider", image)
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
                emailIntent.setType("application/image")
            } else emailIntent.setType("message/rfc822")

            return emailIntent
        }



        fun createRateAppIntent(context:Context): Intent {

            val appPackageName = context.getPackageName()

            val rateIntent = Intent(Intent.ACTION_VIEW)
            try {
                rateIntent.data =  Uri.parse("market://details?id=$appPackageName")
            } catch (e: ActivityNotFoundException){
                rateIntent.data =  Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            }

            return rateIntent
        }


        fun createYoutubeIntent(): Intent {

            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=hJ4tIPmht3o"))
        }


        /**
         * The view must already be laid out, because createBitmap throws IllegalArgumentException
         * when its width or height is 0.
         */
        fun createShareIntent(view: View): Intent {

            val bitmap:Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas:Canvas = Canvas(bitmap)
            view.draw(canvas)

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpg"
            // saveBitmapToUri changes view.context to the application context before it resolves
            // filesDir.
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(view.context, bitmap))

            return shareIntent
        }
    }
}
