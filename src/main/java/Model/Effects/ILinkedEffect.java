/*
 * Base for effects tied to a TimeRange: the public two-argument apply resolves the range and hands
 * it to the package-private three-argument apply that subclasses implement. A null range means the
 * effect covers the whole stream, and getTimeRange then throws rather than returning null. Because
 * the constructor and the abstract apply are package-private, concrete subclasses must sit in this
 * package.
 */
package Model.Effects;

import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStream;
import com.pritetia.mobile.Utils.TimeRange;

public abstract class ILinkedEffect<StreamType extends IStream> implements IGlobalEffect<StreamType>
{
    private final TimeRange m_timeRange;

    ILinkedEffect(TimeRange timeRange)
    {
        m_timeRange = timeRange;
    }

    /**
     * Both return new effects; LinkedVideoEffect accepts a null half from split.
     */
    public abstract Pair<? extends ILinkedEffect<StreamType>, ? extends ILinkedEffect<StreamType>> split(long position);
    public abstract ILinkedEffect<StreamType> bind(final long anchor);

    abstract StreamType apply(StreamType stream, int context, TimeRange range);

    @Override
    public final StreamType apply(StreamType stream, int context)
    {
        // without a bound range the effect covers the whole stream
        return apply(stream, context, m_timeRange != null ? m_timeRange : TimeRange.create(0L, stream.GetDuration()));
    }

    public final TimeRange getTimeRange()
    {
        if (m_timeRange == null)
            throw new UnsupportedOperationException("Effect is configured like the global");
        return m_timeRange;
    }
}
