/*
 * Carousel data: a list of image URLs with per-image detail maps, an infinite flag and text for
 * the last page.
 */
package app.notification.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CarouselBean extends BaseBean implements Serializable {
    public boolean infinite;
    public ArrayList<String> imageUrls;
    public String viewAllText;
    public ArrayList<HashMap<String, String>> imageDetails;
}
