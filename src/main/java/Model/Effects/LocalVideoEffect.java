/*
 * Wraps a local video effect and forwards id, uniqueness, apply and serialize to it. adjust and
 * split rewrap the wrapped effect's results so derived effects keep the wrapper type. getEffect
 * gives callers the concrete effect back.
 */
package Model.Effects;

import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONObject;

public final class LocalVideoEffect<EffectType extends ILocalEffect<IStreamVideo>> implements ILocalEffect<IStreamVideo>
{
    private final EffectType m_effect;

    /**
     * Refusing null here also covers split and adjust, which only rewrap non-null results.
     */
    LocalVideoEffect(EffectType effect)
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
    public IStreamVideo apply(IStreamVideo stream, int progress)
    {
        return m_effect.apply(stream, progress);
    }

    @Override
    public LocalVideoEffect<EffectType> adjust(IStreamVideo stream)
    {
        // A null from the wrapped adjust passes through as null. The raw type lets any returned
        // ILocalEffect be rewrapped; the result's type argument is not checked at run time.
        final ILocalEffect effect = m_effect.adjust(stream);
        return effect != null ? new LocalVideoEffect<>(effect) : null;
    }

    @Override
    public Pair<LocalVideoEffect<EffectType>, LocalVideoEffect<EffectType>> split(long position, long duration)
    {
        // Each half is rewrapped only when non-null; for example, a split returning (null, effect)
        // yields (null, wrapper).
        final Pair pair = m_effect.split(position, duration);
        return new Pair<>(
                pair.first != null ? new LocalVideoEffect<>((ILocalEffect)pair.first) : null,
                pair.second != null ? new LocalVideoEffect<>((ILocalEffect)pair.second) : null);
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
