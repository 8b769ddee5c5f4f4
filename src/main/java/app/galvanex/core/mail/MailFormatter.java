package app.galvanex.core.mail;

/**
 * Builds the subject and the text of a mail to the developers.
 */
public final class MailFormatter {

    /**
     * Example: "Bug" gives "GalvaNex Android - Bug".
     */
    public static String formatSubject(String category) {
        return "GalvaNex Android - " + category;
    }

    /**
     * The user's text first, then the device and app details; the sender line only when known.
     */
    public static String formatBody(String userContent, String deviceModel, String deviceOs,
                                    String appName, String appVersion, String senderName) {
        // A null userContent throws here; null device or app values are printed as "null".
        StringBuilder body = new StringBuilder(userContent).append("\n\n");
        body.append("Device: ").append(deviceModel).append('\n');
        body.append("Android: ").append(deviceOs).append('\n');
        body.append("App: ").append(appName).append(' ').append(appVersion).append('\n');
        if (senderName != null) {
            body.append("User: ").append(senderName).append('\n');
        }
        return body.toString();
    }
}
