/*
 * Global audio fade. The fade-in and fade-out lengths are each the source duration times a ratio,
 * clamped between a per-side minimum and a shared maximum, and then passed to
 * EffectsHelper.ApplyAudioFade. A source no longer than the compatible duration is returned
 * unchanged. The constructor rejects zero values and any maximum that lies above the compatible
 * duration or below either minimum.
 */
package Model.Effects;

import androidx.annotation.NonNull;

import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.ProcInt.IStreamAudio;

public class EffectFadeAudio implements IGlobalEffect<IStreamAudio>
{
    public static final String ID = "EffectFadeAudio";

    private final double m_fadeToDurationRatio;
    private final long   m_maxDuration;
    private final long   m_minFadeInDuration;
    private final long   m_minFadeOutDuration;
    /**
     * Set from the constructor's minCompatibleDuration argument.
     */
    private final long   m_CompatibleDuration;// source duration above which the fade is applied
    private final int    m_order;

    public EffectFadeAudio(double fadeToDurationRatio,
                          long maxDuration,
                          long minFadeInDuration,
                          long minFadeOutDuration,
                          long minCompatibleDuration,
                          int order)
    {
        m_fadeToDurationRatio = fadeToDurationRatio;
        m_maxDuration = maxDuration;
        m_minFadeInDuration = minFadeInDuration;
        m_minFadeOutDuration = minFadeOutDuration;
        m_CompatibleDuration = minCompatibleDuration;
        m_order = order;

        // For example, ratio 0.1, max 2000, minimums 500 and compatible 3000 is accepted; max 4000
        // with compatible 3000 throws, as does max 400 with a minimum of 500. Negative values are
        // not tested.
        if (
            m_fadeToDurationRatio == 0 ||
            m_minFadeInDuration == 0 || m_minFadeOutDuration == 0 ||
            m_maxDuration == 0 ||
            m_CompatibleDuration == 0 ||
                m_maxDuration > m_CompatibleDuration ||
                m_maxDuration < m_minFadeInDuration || m_maxDuration < m_minFadeOutDuration)
            throw new IllegalArgumentException("Incorrect effect");
    }

    @Override
    @NonNull
    public IStreamAudio apply(@NonNull IStreamAudio source, int quality)
    {
        long actualInDuration = 0;
        long actualOutDuration = 0;

        // Checked before any length is computed, so short sources skip the fade entirely.
        if (!isCompatible(source.GetDuration()))
            return source;

        // With ratio 0.1, max 2000 and min 500: a 10000 source gives 1000, which is kept; 4000
        // gives 400, raised to 500; 30000 gives 3000, capped at 2000. The cast truncates toward
        // zero.
        actualInDuration   = (long) (source.GetDuration()*m_fadeToDurationRatio);
        if (actualInDuration > m_maxDuration)
            actualInDuration = m_maxDuration;
        else if (actualInDuration < m_minFadeInDuration)
            actualInDuration = m_minFadeInDuration;

        // Same formula as the fade-in; only the minimum bound differs.
        actualOutDuration = (long) (source.GetDuration()*m_fadeToDurationRatio);
        if (actualOutDuration > m_maxDuration)
            actualOutDuration = m_maxDuration;
        else if (actualOutDuration < m_minFadeOutDuration)
            actualOutDuration = m_minFadeOutDuration;

        return EffectsHelper.ApplyAudioFade(source, actualInDuration, actualOutDuration);
    }

    @Override
    public int getOrder()
    {
        return m_order;
    }

    private boolean isCompatible(long sourceDuration)
    {
        // Strictly greater: a source exactly equal to the threshold is left unchanged.
        return sourceDuration > m_CompatibleDuration;
    }

    @Override
    @NonNull
    public String getId()
    {
        return ID;
    }

    @Override
    public boolean isUnique()
    {
        return true;
    }
}
