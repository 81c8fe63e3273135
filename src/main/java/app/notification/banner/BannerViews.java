/*
 * Builds the two RemoteViews layouts of a banner notification: a top layout and a banner layout
 * that adds the banner text. Both use the large icon when it is set and the small icon otherwise.
 * Both get a "banner" click broadcast that carries the landing URL.
 */
package app.notification.banner;

import android.content.Context;
import android.widget.RemoteViews;

import app.res.ui.IdResources;
import app.res.ui.LayoutResources;
import app.notification.base.BaseNotificationViews;
import app.notification.bean.BannerBean;

public class BannerViews extends BaseNotificationViews {

    public RemoteViews buildTopViews(Context context, BannerBean bean) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutResources.top_notification_layout);
        if (bean.largeIconRes != 0) {
            setCommonContent(views, bean.largeIconRes, bean.title, bean.text);
        } else {
            setCommonContent(views, bean.smallIconRes, bean.title, bean.text);
        }
        // Both layouts register the same action, category, request code and extras, so they
        // resolve to the same PendingIntent.
        setClickIntentWithType(context, views, bean.notificationId, IdResources.top_layout, "banner", bean.landingUrl);
        return views;
    }


    public RemoteViews buildBannerViews(Context context, BannerBean bean) {
        // Unlike the top layout, this one also sets the banner text; its image view is filled
        // later by BannerNotification.
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutResources.bannar_notification);
        if (bean.largeIconRes != 0) {
            setCommonContent(views, bean.largeIconRes, bean.title, bean.text);
        } else {
            setCommonContent(views, bean.smallIconRes, bean.title, bean.text);
        }
        setClickIntentWithType(context, views, bean.notificationId, IdResources.banner_notification_layout, "banner", bean.landingUrl);
        views.setTextViewText(IdResources.bannar_notification_tv, bean.bannerText);
        return views;
    }
}
