/*
 * Stand-in sound device for machines without one (not a real audio driver). Registered with Java
 * Sound through META-INF/services, it offers one mixer, StubMixer, whose clips take the audio they
 * are opened with and report on standard output when they start. Only the no-sound-device start
 * command of the README puts it on the class path.
 */
package stubsound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StubMixerProvider extends MixerProvider {
    private static final StubMixer MIXER = new StubMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { MIXER.getMixerInfo() };
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(MIXER.getMixerInfo())) {
            return MIXER;
        }
        throw new IllegalArgumentException("not this provider's mixer: " + info);
    }
}
