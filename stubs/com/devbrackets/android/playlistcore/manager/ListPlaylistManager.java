// Stand-in for com.devbrackets.android.playlistcore.manager.ListPlaylistManager (playlistcore library, not
// served here), written from this app's calls only. It keeps the list and position, plays the current
// item's mediaUrl through android.media.MediaPlayer, moves to the next item on completion and reports
// item changes, state changes and progress (each second while playing) to the registered listeners.
package com.devbrackets.android.playlistcore.manager;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ListPlaylistManager<I extends PlaylistItem> {
    private static final String TAG = "ListPlaylistManager";
    private static final long INVALID_ID = -1;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Application application;
    private final List<I> items = new ArrayList<>();
    private final CopyOnWriteArraySet<PlaylistListener<I>> playlistListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ProgressListener> progressListeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int bufferPercent;
    private long id = INVALID_ID;
    private int currentPosition;
    private PlaybackState currentPlaybackState = PlaybackState.STOPPED;
    private PlaybackState stateBeforeSeek;
    private PlaylistItemChange<I> currentItemChange;
    private MediaProgress currentProgress;

    /**
     * Takes only the application and plays in process through one MediaPlayer, unlike
     * playlistcore, whose ListPlaylistManager also takes a media service class and plays through
     * that service.
     */
    public ListPlaylistManager(Application application) {
        this.application = application;
    }

    public void setParameters(List<I> items, int startIndex) {
        this.items.clear();
        this.items.addAll(items);
        currentPosition = startIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public I getCurrentItem() {
        return currentPosition >= 0 && currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    public PlaylistItemChange<I> getCurrentItemChange() {
        return currentItemChange;
    }

    public PlaybackState getCurrentPlaybackState() {
        return currentPlaybackState;
    }

    public MediaProgress getCurrentProgress() {
        return currentProgress;
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.add(listener);
    }

    public void unRegisterPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.remove(listener);
    }

    public void registerProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void unRegisterProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /** Starts the current item from seekPosition (ms); startPaused leaves it prepared but paused. */
    public void play(final long seekPosition, final boolean startPaused) {
        release();
        I item = getCurrentItem();
        if (item == null) {
            setState(PlaybackState.STOPPED);
            return;
        }
        boolean hasNext = currentPosition < items.size() - 1;
        boolean hasPrevious = currentPosition > 0;
        currentItemChange = new PlaylistItemChange<>(item, hasNext, hasPrevious);
        currentProgress = null;
        bufferPercent = 0;
        for (PlaylistListener<I> listener : playlistListeners) {
            listener.onPlaylistItemChanged(item, hasNext, hasPrevious);
        }

        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (seekPosition > 0) {
                mp.seekTo((int) seekPosition);
            }
            if (startPaused) {
                setState(PlaybackState.PAUSED);
            } else {
                mp.start();
                setState(PlaybackState.PLAYING);
            }
            reportProgress();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        player.setOnSeekCompleteListener(mp -> {
            if (currentPlaybackState == PlaybackState.SEEKING) {
                setState(stateBeforeSeek);
            }
            reportProgress();
        });
        player.setOnCompletionListener(mp -> {
            if (currentPosition < items.size() - 1) {
                invokeNext();
            } else {
                invokeStop();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play error " + what + "/" + extra + " for " + item.getMediaUrl());
            release();
            setState(PlaybackState.ERROR);
            return true;
        });
        setState(PlaybackState.PREPARING);
        try {
            player.setDataSource(application, Uri.parse(item.getMediaUrl()));
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + item.getMediaUrl(), e);
            release();
            setState(PlaybackState.ERROR);
        }
    }

    public void invokePausePlay() {
        if (currentPlaybackState == PlaybackState.PLAYING) {
            mediaPlayer.pause();
            setState(PlaybackState.PAUSED);
        } else if (currentPlaybackState == PlaybackState.PAUSED) {
            mediaPlayer.start();
            setState(PlaybackState.PLAYING);
        } else if (mediaPlayer == null) {
            play(0, false);
        }
    }

    public void invokeNext() {
        if (currentPosition < items.size() - 1) {
            currentPosition++;
            play(0, false);
        }
    }

    public void invokePrevious() {
        if (currentPosition > 0) {
            currentPosition--;
            play(0, false);
        }
    }

    public void invokeStop() {
        release();
        setState(PlaybackState.STOPPED);
    }

    public void invokeSeekStarted() {
        if (prepared && currentPlaybackState != PlaybackState.SEEKING) {
            stateBeforeSeek = currentPlaybackState;
            setState(PlaybackState.SEEKING);
        }
    }

    /** Seeks to seekPosition (ms); the state and progress are reported once the player has seeked. */
    public void invokeSeekEnded(long seekPosition) {
        if (prepared) {
            mediaPlayer.seekTo((int) seekPosition);
        }
    }

    /** Stops and forgets the playlist, its id and the last item and progress. */
    public void reset() {
        invokeStop();
        items.clear();
        id = INVALID_ID;
        currentPosition = 0;
        currentItemChange = null;
        currentProgress = null;
    }

    private void release() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(PlaybackState state) {
        currentPlaybackState = state;
        handler.removeCallbacks(progressTick);
        if (state == PlaybackState.PLAYING) {
            handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
        }
        for (PlaylistListener<I> listener : playlistListeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void reportProgress() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        currentProgress = new MediaProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), bufferPercent / 100f);
        for (ProgressListener listener : progressListeners) {
            listener.onProgressUpdated(currentProgress);
        }
    }
}
