package e.e.a.asset

import android.content.Context

import com.google.gson.Gson

/**
 * Liest eine JSON-Datei aus den Assets und wandelt sie in den angegebenen Typ um.
 *
 * @property filePath   Der Dateiname im Asset-Ordner
 * @property classType  Der Zieltyp
 * @return Das eingelesene Objekt oder null, wenn das Lesen fehlschlägt
 */
class JsonAssetLoader<T>(private val filePath: String, private val classType: Class<T>) {

    fun load(context:Context): T? {
        return try {
            val gson = Gson()
            // The stream and reader are closed by use even when reading or parsing throws.
            context.assets.open(filePath).bufferedReader().use {
                val json = it.readText()
                gson.fromJson(json, classType)
            }
        } catch (e: Exception) {
            // Any failure, such as a missing asset or malformed JSON, yields null instead of an
            // exception.
            null
        }
    }
}
