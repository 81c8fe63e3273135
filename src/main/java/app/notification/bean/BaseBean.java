/*
 * Serializable base of every bean; a zero smallIconRes means no icon, and title and text default
 * to empty strings.
 */
package app.notification.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public boolean autoCancel;
    public int smallIconRes;
    public int largeIconRes;
    public String title = "";
    public String text = "";
    public String channelId = "JR_CHANNEL";
    public int notificationId;
}
