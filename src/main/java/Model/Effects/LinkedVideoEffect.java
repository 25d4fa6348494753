/*
 * Wraps a linked video effect so it is both an ILinkedEffect and a GlobalVideoEffect. Id,
 * uniqueness, order and the ranged apply go to the wrapped effect. The inherited final apply
 * resolves the range from the wrapped effect's TimeRange, captured at construction. split and bind
 * rewrap each result, so derived effects stay wrapped.
 */
package Model.Effects;

import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Utils.TimeRange;

public final class LinkedVideoEffect<EffectType extends ILinkedEffect<IStreamVideo>> extends ILinkedEffect<IStreamVideo> implements GlobalVideoEffect<EffectType>
{
    private final EffectType m_effect;

    /**
     * The wrapped effect must be non-null and bound to a range, because getTimeRange throws
     * UnsupportedOperationException for an unbound one. As a result this wrapper's own range is
     * never null.
     */
    LinkedVideoEffect(EffectType effect)
    {
        super(effect.getTimeRange());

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
    public Pair<LinkedVideoEffect<EffectType>, LinkedVideoEffect<EffectType>> split(long position)
    {
        // The raw Pair and casts let each half be rewrapped whatever its declared type; a null
        // half stays null rather than being wrapped.
        final Pair pair = m_effect.split(position);
        return new Pair<>(
                pair.first != null ? new LinkedVideoEffect<>((ILinkedEffect)pair.first) : null,
                pair.second != null ? new LinkedVideoEffect<>((ILinkedEffect)pair.second) : null);
    }

    @Override
    public LinkedVideoEffect<EffectType> bind(long anchor)
    {
        // The bound result must itself carry a TimeRange, since the constructor reads it.
        return new LinkedVideoEffect<>((ILinkedEffect)m_effect.bind(anchor));
    }

    /**
     * Reached from the inherited final apply, with range being the same TimeRange object the
     * wrapped effect had at construction.
     */
    @Override
    IStreamVideo apply(IStreamVideo stream, int progress, TimeRange range)
    {
        return m_effect.apply(stream, progress, range);
    }

    @Override
    public int getOrder()
    {
        return m_effect.getOrder();
    }

    @Override
    public EffectType getEffect()
    {
        return m_effect;
    }
}
