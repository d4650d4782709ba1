package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays one raw resource. Calls made before the asynchronous prepare completes, or after release,
 * do nothing.
 */
public class CarmaMediaPlayer implements MediaPlayer.OnPreparedListener {
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(CarmaMediaPlayer.class);

    private MediaPlayer mediaPlayer = null;
    private boolean mediaPlayerReady = false;

    public CarmaMediaPlayer(Context context, int media) {
        mediaPlayer = new MediaPlayer();

        // Set audio stream type
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Hook our listener for when the MediaPlayer is finished preparing
        mediaPlayer.setOnPreparedListener(this);

        // Prepare our MediaPlayer for asynchronous prepare
        try{
            // The resource id becomes an android.resource URI. Any failure is only logged, which
            // leaves the player never ready, so play and pause stay silent.
            mediaPlayer.setDataSource(context,Uri.parse("android.resource://" + context.getPackageName() + "/" + media));
            mediaPlayer.prepareAsync();
        }
        catch (Exception ex) {
            ErrorHandler.logError(ex.toString());
        }
    }


    /**
     * A call while already playing restarts from the beginning. After a pause without rewind, it
     * resumes where it stopped.
     */
    public void play() {;
        if(isMediaPlayerReady()) {
            // Check for active player
            if(mediaPlayer.isPlaying()){
                // Stop playing and reset if so
                pause(true);
            }
            mediaPlayer.start();
        }
    }


    public void pause(boolean seekToZero) {;
        if(isMediaPlayerReady()) {
            // Check to move to the beginning of the media
            if(seekToZero){
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.pause();
        }
    }

    /**
     * A second call does nothing, because the player is set to null.
     */
    public void release() {
        if(mediaPlayer != null) {
            // Stop our current media if it's currently playing
            if(isMediaPlayerReady() && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            // Release our player
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private boolean isMediaPlayerReady() {
        return mediaPlayer != null && mediaPlayerReady;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayerReady = true;
    }

}
