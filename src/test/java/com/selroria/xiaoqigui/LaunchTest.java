package com.selroria.xiaoqigui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.selroria.xiaoqigui.ui.RegisterActivity;
import com.selroria.xiaoqigui.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;

/** Starts the app the way its host does: the launcher activity, then the screen it hands on to (README's start command). */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        SplashActivity splash = start(SplashActivity.class);
        // Advances the main looper's clock by 1.5 s so work the splash screen posts with a delay
        // up to that runs before follow() looks for the next screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity login = follow(splash, RegisterActivity.class);
        String screen = shown(login.getWindow().getDecorView());
        System.out.println("=== " + login.getClass().getSimpleName() + " ===\n" + screen);
        assertTrue(screen, screen.contains("登录"));
    }
}
