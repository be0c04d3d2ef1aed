package com.selvanex.bloodpressureanalyzation;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Looping music player for one raw resource.
 */
public class Soun {
    /**
     * Static, so each new Soun replaces the context for all instances.
     */
    public static Context Ihufhwa;
    public MediaPlayer hfwa;
    public int uihfwhia;
    public Soun (int res, Context ctx){
        uihfwhia = res;
        Ihufhwa = ctx;
        hfwa = MediaPlayer.create(Ihufhwa, uihfwhia);
        hfwa.setAudioStreamType(AudioManager.STREAM_MUSIC);
        hfwa.setLooping(true);
    }
    /**
     * Each call restarts playback from the beginning.
     */
    public void play(){
        try {
            hfwa.seekTo(0);
        } catch (Exception e){

        }
        hfwa.start();
    }
    public void pause(){
        try {
            if (hfwa.isPlaying()) {
                hfwa.pause();
            }
        } catch (Exception e){

        }
    }
    /**
     * A released player cannot be reused; a new Soun is needed.
     */
    public void dhuiwq(){
        try {
            hfwa.release();
        } catch (Exception e){

        }
    }
}
