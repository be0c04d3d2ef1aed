/*
 * Wraps a MediaPlayer that loops one raw resource on the music stream; play always restarts from
 * the start, and the other calls swallow player errors.
 */
package com.selvanex.bloodpressureanalyzation;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class Soun {
    /**
     * Static, so it is shared by every instance, and the last one constructed sets it.
     */
    public static Context context;
    public MediaPlayer player;
    public int resId;
    public Soun (int res, Context ctx){
        resId = res;
        context = ctx;
        // MediaPlayer.create returns null when it fails, so the next line throws and the
        // constructor fails.
        player = MediaPlayer.create(context, resId);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
    }
    public void play(){
        try {
            player.seekTo(0);
        } catch (Exception e){

        }
        player.start();
    }
    public void pause(){
        try {
            if (player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e){

        }
    }
    /**
     * After release the player must not be used again.
     */
    public void release(){
        try {
            player.release();
        } catch (Exception e){

        }
    }
}
