/*
 * Keeps the user session across app restarts by Java-serializing it, wrapped as the single element
 * of a Vector, into the app-private file FILE_APPDATA. saveAppData writes the current session at
 * index 0, and loadAppData reads the file back and restores that element as the application
 * session. Read and write errors are logged and swallowed, so a failed load just leaves the
 * session unchanged.
 */
package app.ads;

import android.content.Context;

import com.company.galvanex.GalvaNexApplication;

import app.galvanex.core.UserSession;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class AppDataStore {

    /**
     * Returns null when the file is missing, unreadable or does not hold a Vector, because every
     * exception ends in the catch below.
     */
    public static Vector readVectorFile(String name, Context c) {
        Vector vector = null;

        try (FileInputStream fis = c.openFileInput(name);
             ObjectInputStream ois = new ObjectInputStream(fis)) {

            vector = (Vector) ois.readObject();
        } catch (Exception e) {
            GalvaNexApplication.logException(e);
        }

        return vector;
    }

    public static void loadAppData(Context context) {
        Vector vector = readVectorFile("FILE_APPDATA", context);
        if (vector != null) {
            // Only index 0 is read, matching the one element saveAppData stores.
            GalvaNexApplication.session = (UserSession) vector.get(0);
            GalvaNexApplication.logError("GalvaNexAPP", "Appdata file loaded");
        } else GalvaNexApplication.logError("GalvaNexAPP", "Appdata file null");
    }


    public static void saveAppData(Context c) {
        Vector vector = new Vector();
        vector.add(GalvaNexApplication.session);
        writeVectorFile("FILE_APPDATA", vector, c);
    }

    public static void writeVectorFile(String name, Vector vector, Context c) {
        try (FileOutputStream fos = c.openFileOutput(name, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {

            oos.writeObject(vector);
        } catch (Exception e) {
            GalvaNexApplication.logException(e);
        }
    }

}
