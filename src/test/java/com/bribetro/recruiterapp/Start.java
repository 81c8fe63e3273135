package com.bribetro.recruiterapp;

import android.app.Activity;

import com.bribetro.settings.SettingsPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): boots the app as Android would, with the stand-in server up,
 * prints the texts of the screen it shows and saves a picture of it to target/start.png.
 * With -Dlater=true it is a later run (the first-run pages were seen before).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("later")) {
            SettingsPreference.setIsFirstTimeUser(RuntimeEnvironment.getApplication(), false);
        }
        Activity screen = AppHost.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }
        AppHost.savePng(screen, "target/start.png");
        System.out.println("Saved target/start.png");
    }
}
