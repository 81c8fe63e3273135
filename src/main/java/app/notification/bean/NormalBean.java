/*
 * Adds a click Intent and a numeric type to BaseBean.
 */
package app.notification.bean;

import android.content.Intent;

public class NormalBean extends BaseBean {
    public Intent clickIntent;
    public int notificationType;
}
