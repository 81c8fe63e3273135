/*
 * One carousel image: its URL, title and link.
 */
package app.notification.bean;

import java.io.Serializable;

public class ImageData implements Serializable {
    public String imageUrl;
    public String title;
    public String link;
}
