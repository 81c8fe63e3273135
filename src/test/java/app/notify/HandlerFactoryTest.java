/*
 * Checks HandlerFactory's two lookups: createHandler picks a notification shower from the bean's
 * class, and createDisplay picks a sender from an integer code.
 */
package app.notify;

import static org.junit.Assert.assertTrue;

import app.notification.bean.CarouselItemBean;
import app.notification.bean.NormalBean;

import com.bribetro.recruiterapp.AppTestRunner;

import notification.normal.AsyncNotificationSender;
import notification.normal.NormalNotificationSender;
import notification.single.SingleNotificationShower;
import notification.slider.SliderNotificationShower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class HandlerFactoryTest {

    @Test
    public void sliderBeanGetsTheSliderShowerAndTheAsyncSender() {
        // A CarouselItemBean gets SliderNotificationShower, and code 2 yields
        // AsyncNotificationSender.
        assertTrue(HandlerFactory.createHandler(RuntimeEnvironment.getApplication(), new CarouselItemBean())
                instanceof SliderNotificationShower);
        assertTrue(HandlerFactory.createDisplay(2) instanceof AsyncNotificationSender);
    }

    @Test
    public void normalBeanGetsTheSingleShowerAndTheNormalSender() {
        // A NormalBean gets SingleNotificationShower, and code 1 yields NormalNotificationSender.
        assertTrue(HandlerFactory.createHandler(RuntimeEnvironment.getApplication(), new NormalBean())
                instanceof SingleNotificationShower);
        assertTrue(HandlerFactory.createDisplay(1) instanceof NormalNotificationSender);
    }
}
