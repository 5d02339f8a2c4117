package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: network answers arrive on other threads. */
final class Waits {
    private Waits() {
    }

    static void until(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 50 ms looper time plus a 10 ms real sleep, so about 5 s of wall
        // time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets the other threads deliver their answers; idling the looper does
            // not advance them.
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
