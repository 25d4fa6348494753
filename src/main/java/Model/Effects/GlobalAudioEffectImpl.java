/*
 * Wraps a global audio effect and forwards id, uniqueness, apply and order to it unchanged, with
 * getEffect handing back the wrapped instance. Being package-private, it is created from other
 * packages through Factory.createGlobalAudioEffect.
 */
package Model.Effects;

import com.pritetia.mobile.ProcInt.IStreamAudio;

final class GlobalAudioEffectImpl<EffectType extends IGlobalEffect<IStreamAudio>> implements GlobalAudioEffect<EffectType>
{
    private final EffectType m_effect;

    /**
     * Refusing null here lets every forwarding call use m_effect without a check.
     */
    GlobalAudioEffectImpl(EffectType effect)
    {
        if (effect == null)
            throw new IllegalArgumentException("Unsupported nullable effect");

        m_effect = effect;
    }

    @Override
    public EffectType getEffect()
    {
        return m_effect;
    }

    @Override
    public String getId()
    {
        return m_effect.getId();
    }

    @Override
    public boolean isUnique()
    {
        return m_effect.isUnique();
    }

    @Override
    public IStreamAudio apply(IStreamAudio stream, int progress)
    {
        return m_effect.apply(stream, progress);
    }

    @Override
    public int getOrder()
    {
        return m_effect.getOrder();
    }
}
