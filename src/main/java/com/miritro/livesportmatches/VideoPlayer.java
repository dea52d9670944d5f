/*
 * Plays one stream in a VideoView built in code and set as the only content. The header extras are
 * gathered through putHeader, and the view gets the parsed url together with those headers before
 * playback starts.
 */
package com.miritro.livesportmatches;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the stream in the extra url full screen, sending the extras agent, referer and origin as
 * the User-Agent, Referer and Origin headers.
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is made in code instead of being inflated, so VideoPlayerTest finds it as the
        // first child of android.R.id.content.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);

        Map<String, String> headers = new HashMap<>();
        putHeader(headers, "User-Agent", getIntent().getStringExtra("agent"));
        putHeader(headers, "Referer", getIntent().getStringExtra("referer"));
        putHeader(headers, "Origin", getIntent().getStringExtra("origin"));

        // The headers map goes with the view's requests for the stream; with no usable extras it
        // is empty rather than null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")), headers);
        videoView.start();
    }

    // Headers whose extra is missing or empty are not sent.
    private void putHeader(Map<String, String> headers, String name, String value) {
        if (value != null && !value.isEmpty()) {
            headers.put(name, value);
        }
    }
}
