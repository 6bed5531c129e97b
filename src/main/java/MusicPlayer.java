/*
 * Plays one MIDI tune at a time through a single static Player. playTrack stops any current tune,
 * builds a player from a bundled resource, sets looping and volume from the canvas, then starts
 * it; stopMusic stops and closes it. The stopped flag records whether stopMusic is owed before the
 * next tune.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    public GameCanvas canvas;
    public static Player player;
    private boolean stopped = true;

    public MusicPlayer(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * stopped is cleared before the player is built, so the next playTrack calls stopMusic first.
     * If createPlayer throws MediaException, player stays null and the start call throws
     * NullPointerException, which the outer catch prints.
     */
    public final void playTrack(byte track) {
        if (!this.stopped) {
            this.stopMusic();
        }

        try {
            this.stopped = false;

            try {
                player = null;
                player = Manager.createPlayer(this.openTrack(track), "audio/midi");
                // the three seasonal tunes loop forever, anything else plays once
                if (track != 0 && track != 1 && track != 2) {
                    player.setLoopCount(1);
                } else {
                    player.setLoopCount(-1);
                }

                player.realize();
                VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
                // VolumeControl takes 0 to 100; canvas volume 2 gives level 66.
                control.setLevel(this.canvas.volume * 33);
                player.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }

            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track numbers other than 0, 1 and 2 return null.
     */
    private InputStream openTrack(int trackIndex) {
        InputStream is = null;

        try {
            switch (trackIndex) {
                case 0:
                    is = this.getClass().getResourceAsStream("/spring.mid");
                    break;
                case 1:
                    is = this.getClass().getResourceAsStream("/autumn.mid");
                    break;
                case 2:
                    is = this.getClass().getResourceAsStream("/winter.mid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Errors from stop are ignored so close still runs; a closed player cannot be reused, so
     * playTrack always creates a new one.
     */
    public final void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {}

            player.close();
            this.stopped = true;
        }
    }
}
