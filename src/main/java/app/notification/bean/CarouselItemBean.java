/*
 * Carousel data with images as ImageData objects instead of plain URLs, otherwise matching
 * CarouselBean.
 */
package app.notification.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CarouselItemBean extends BaseBean implements Serializable {
    public boolean infinite;
    public ArrayList<ImageData> imageList;
    public String viewAllText;
    public ArrayList<HashMap<String, String>> imageDetails;
}
