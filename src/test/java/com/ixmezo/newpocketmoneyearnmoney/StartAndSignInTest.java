package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndSignInTest extends AppTest {

    @Test
    public void signedOutSplashOpensLoginAfterTwoSeconds() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(1900);
        assertEquals(null, nextStarted());
        idle(200);
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void googleSignInRegistersAndOpensMain() throws Exception {
        final Login login = signInWithGoogle("Asha Rao", "asha@example.com");
        waitFor(() -> login.isFinishing());
        assertEquals("Signin Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("is_Login", ""));
        assertEquals("Asha", prefs().getString("UserName", ""));
        assertEquals("Rao", prefs().getString("UserLastName", ""));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
        idle(500);
    }
}
