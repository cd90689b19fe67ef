/*
 * Builds the offline playlist and hands it to the audio player, then finishes, so this screen
 * never shows. The list goes through the shared Samples object and the app's playlist manager,
 * which are reset and filled before AudioPlayerActivity starts; the intent carries only the start
 * index, the title and the hide flag.
 */
package com.torretra.gutka.offline.offlinePlay.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples;
import com.torretra.gutka.other.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays the downloaded audios offline: every "<title>.mp3" in the download folder becomes the
 * playlist, and the player opens at the one named by AppConstants.TITLE_TO_PLAY_OFFLINE with the
 * download button hidden.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SundarGutka/");
        // listFiles gives null when the folder is missing or unreadable, which leaves an empty
        // playlist and index 0.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".mp3"));
        ArrayList<Samples.Sample> samples = new ArrayList<>();
        int index = 0;
        if (files != null) {
            // Sorting by path gives a name-ordered playlist, so the index found below is the
            // file's position in samples.
            Arrays.sort(files);
            for (File file : files) {
                // Drops the four-character suffix: "Ang 1.mp3" gives "Ang 1".
                String title = file.getName().substring(0, file.getName().length() - ".mp3".length());
                if (title.equals(AppConstants.TITLE_TO_PLAY_OFFLINE)) {
                    // samples.size() before the add is the index this file gets; with no match the
                    // player starts at 0.
                    index = samples.size();
                }
                samples.add(new Samples.Sample(samples.size(), "", title, file.getAbsolutePath(), null));
            }
        }
        // The reset clears the manager's playlist id, so the player loads this list.
        App.Companion.getInstance().getPlaylistManager().reset();
        Samples.INSTANCE.setAudio(samples);
        Intent intent = new Intent(this, AudioPlayerActivity.class);
        intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, index);
        intent.putExtra(AudioPlayerActivity.EXTRA_TITLE, AppConstants.TITLE_TO_PLAY_OFFLINE);
        intent.putExtra(AudioPlayerActivity.HIDE_DOWNLOAD_BUTTON, true);
        startActivity(intent);
        finish();
    }
}
