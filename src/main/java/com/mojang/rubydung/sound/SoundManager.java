/*
 * Plays two short sound effects, for placing and digging, from WAV resources on the classpath.
 * init loads both into open Clips once and sets a shared static flag. Each play method checks that
 * flag, the global sound setting from GuiSettings and its own clip, then rewinds and restarts the
 * clip. cleanup stops and closes both clips and clears the flag so init can load them again; play
 * calls before init or after cleanup do nothing.
 */
package com.mojang.rubydung.sound;

import com.mojang.rubydung.gui.GuiSettings;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class SoundManager {
    private static boolean initialized = false;
    private static Clip placeClip;
    private static Clip digClip;
    
    /**
     * Initialize the sound system by loading WAV files
     */
    public static void init() {
        if (initialized) {
            return; // Already initialized
        }
        
        try {
            // Load place sound from WAV file
            placeClip = loadSound("/sounds/place.wav");
            
            // Load dig sound from WAV file
            digClip = loadSound("/sounds/dig.wav");
            
            // The flag is set even if one or both clips came back null, because loadSound catches
            // its own errors; each play method therefore checks its clip separately.
            initialized = true;
        } catch (Exception e) {
            System.err.println("Failed to initialize WAV sound system: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Load a WAV file and return a Clip for playback
     * @param path Path to the WAV file in resources
     * @return Clip object ready for playback, or null if loading fails
     */
    private static Clip loadSound(String path) {
        try {
            InputStream is = SoundManager.class.getResourceAsStream(path);
            if (is == null) {
                System.err.println("WAV file not found: " + path);
                return null;
            }
            
            BufferedInputStream bis = new BufferedInputStream(is);
            // AudioSystem needs a stream that supports mark and reset to detect the file format,
            // which the BufferedInputStream wrapper provides.
            AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(bis);
            Clip clip = AudioSystem.getClip();
            // open reads all the audio data into the clip, so the streams can be closed right
            // after.
            clip.open(audioInputStream);
            audioInputStream.close();
            bis.close();
            is.close();
            
            return clip;
        } catch (Exception e) {
            System.err.println("Failed to load WAV sound " + path + ": " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    public static void playPlaceSound() {
        // Check if sounds are enabled
        if (!initialized || !GuiSettings.isBlockSoundsEnabledGlobal() || placeClip == null) {
            return;
        }
        
        try {
            // Stop and reset the clip if it's already playing
            if (placeClip.isRunning()) {
                placeClip.stop();
            }
            // Reset to beginning and play
            placeClip.setFramePosition(0);
            placeClip.start();
        } catch (Exception e) {
            System.err.println("Failed to play place sound: " + e.getMessage());
        }
    }
    
    public static void playDigSound() {
        // Check if sounds are enabled
        if (!initialized || !GuiSettings.isBlockSoundsEnabledGlobal() || digClip == null) {
            return;
        }
        
        try {
            // Stop and reset the clip if it's already playing
            if (digClip.isRunning()) {
                digClip.stop();
            }
            // Reset to beginning and play
            digClip.setFramePosition(0);
            digClip.start();
        } catch (Exception e) {
            System.err.println("Failed to play dig sound: " + e.getMessage());
        }
    }
    
    /**
     * Clean up sound resources
     */
    public static void cleanup() {
        if (!initialized) {
            return;
        }
        
        if (placeClip != null) {
            if (placeClip.isRunning()) {
                placeClip.stop();
            }
            placeClip.close();
        }
        
        if (digClip != null) {
            if (digClip.isRunning()) {
                digClip.stop();
            }
            digClip.close();
        }
        
        // The fields still refer to the closed clips until a later init replaces them.
        initialized = false;
    }
}
