/*
 * Checks the logo screen's timing: creating it shows the logo image but starts nothing, and taking
 * it to visible lets the fade run, after which it starts the game activity and finishes.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;

import cn.norrovia.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ULLogoActivityTest extends SdkTestBase {

    @Test
    public void logoFadesInThenMainActivityStarts() {
        ActivityController<ULLogoActivity> controller = Robolectric.buildActivity(ULLogoActivity.class).create();
        ULLogoActivity logo = controller.get();
        ImageView image = logo.findViewById(logo.getResources().getIdentifier("logo", "id", logo.getPackageName()));
        assertNotNull(image.getDrawable());
        assertNull(shadowOf(logo).peekNextStartedActivity());

        long shown = SystemClock.uptimeMillis();
        // The test expects the whole delay to pass within these calls, with the simulated uptime
        // moved on by at least 3300 ms before the hand-off.
        controller.start().resume().visible();

        assertTrue(SystemClock.uptimeMillis() - shown >= 3300);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals("cn.norrovia.example.GameActivity", next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }
}
