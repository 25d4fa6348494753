/*
 * Wraps a local audio effect and forwards id, uniqueness, apply and serialize to it. adjust and
 * split rewrap the wrapped effect's results so derived effects keep the wrapper type. getEffect
 * gives callers the concrete effect back.
 */
package Model.Effects;

import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStreamAudio;

import org.json.JSONObject;

public final class LocalAudioEffect<EffectType extends ILocalEffect<IStreamAudio>> implements ILocalEffect<IStreamAudio>
{
    private final EffectType m_effect;

    /**
     * Refusing null here also covers split and adjust, which only rewrap non-null results.
     */
    LocalAudioEffect(EffectType effect)
    {
        if (effect == null)
            throw new IllegalArgumentException("Unsupported nullable effect");

        m_effect = effect;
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
    public LocalAudioEffect<EffectType> adjust(IStreamAudio stream)
    {
        // A null from the wrapped adjust passes through as null. The raw type lets any returned
        // ILocalEffect be rewrapped; the result's type argument is not checked at run time.
        final ILocalEffect effect = m_effect.adjust(stream);
        return effect != null ? new LocalAudioEffect<>(effect) : null;
    }

    @Override
    public Pair<LocalAudioEffect<EffectType>, LocalAudioEffect<EffectType>> split(long position, long duration)
    {
        // Each half is rewrapped only when non-null; for example, a split returning (effect, null)
        // yields (wrapper, null).
        final Pair pair = m_effect.split(position, duration);
        return new Pair<>(
                pair.first != null ? new LocalAudioEffect<>((ILocalEffect)pair.first) : null,
                pair.second != null ? new LocalAudioEffect<>((ILocalEffect)pair.second) : null);
    }

    /**
     * Returns the wrapped effect's JSON unchanged, so it names whatever class that JSON holds
     * under KEY_CLASS, never this wrapper.
     */
    @Override
    public JSONObject serialize()
    {
        return m_effect.serialize();
    }

    public EffectType getEffect()
    {
        return m_effect;
    }
}
