package unnamed

import android.app.Application
import android.media.AudioManager
import android.media.ToneGenerator

/** The training's cues: tones made by the system tone generator, no sound files. */
object TrainingSounds {
    private var toneGenerator: ToneGenerator? = null

    fun init(application: Application) {
        if (toneGenerator == null) {
            toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
        }
    }

    /** The long start cue: a high tone of one second. */
    fun playHighBeep() {
        toneGenerator?.startTone(ToneGenerator.TONE_DTMF_D, 1000)
    }

    /** A short countdown cue: a lower tone of 200 ms. */
    fun playLowBeep() {
        toneGenerator?.startTone(ToneGenerator.TONE_DTMF_1, 200)
    }

    fun playLapTap() {
        toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 80)
    }

    fun release() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
