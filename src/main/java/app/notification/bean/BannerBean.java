/*
 * Banner data: image URL, banner text and landing URL.
 */
package app.notification.bean;

public class BannerBean extends NormalBean {
    public String imageUrl;
    public String bannerText;
    public String landingUrl;
}
