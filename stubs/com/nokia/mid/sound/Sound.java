// Stand-in for the Nokia sound device, which no registry serves and this machine does not have:
// it keeps the tone data, gain and play state, and plays nothing.
package com.nokia.mid.sound;

public class Sound {
    private byte[] data;
    private int type;
    private int gain;
    private boolean playing;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
        playing = false;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
