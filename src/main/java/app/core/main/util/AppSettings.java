package app.core.main.util;

import java.util.ArrayList;
import java.util.List;

import app.match.model.Notification;

/**
 * Local read state of the notifications shown in the notification list, in list order.
 */
public class AppSettings {

    private final List<Notification> notifications = new ArrayList<>();

    /**
     * Returns the live list, not a copy; markAsRead indexes whatever callers have put in it.
     */
    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public void markAsRead(int position) {
        notifications.get(position).setRead(true);
    }
}
