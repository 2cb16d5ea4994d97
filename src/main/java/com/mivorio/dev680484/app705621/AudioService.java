package com.mivorio.dev680484.app705621;

public final class AudioService {
    /** The playback states the audio service reports. */
    public enum AudioState {
        Paused
    }

    private AudioService() {
    }
}
