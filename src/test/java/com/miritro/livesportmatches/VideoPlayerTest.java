/*
 * Launches VideoPlayer with a url and the three header extras. It then checks, through the
 * VideoView's private fields and Robolectric's VideoView shadow, that the view got the parsed URI,
 * all three headers and a start call.
 */
package com.miritro.livesportmatches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsTheUrlWithTheStreamHeaders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putExtra("url", "http://localhost/live/1.m3u8")
                .putExtra("agent", "Agent/1")
                .putExtra("referer", "http://localhost/ref")
                .putExtra("origin", "http://localhost");

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();

        // The activity sets its VideoView as the content, so the view is the first child of the
        // android.R.id.content frame.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // mUri and mHeaders are private fields of the framework's VideoView, read by reflection
        // because VideoView has no public getters for them.
        assertEquals(Uri.parse("http://localhost/live/1.m3u8"), ReflectionHelpers.getField(video, "mUri"));
        Map<String, String> headers = ReflectionHelpers.getField(video, "mHeaders");
        assertEquals("Agent/1", headers.get("User-Agent"));
        assertEquals("http://localhost/ref", headers.get("Referer"));
        assertEquals("http://localhost", headers.get("Origin"));
        // START is the state the shadow records once start() has been called.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
