/*
 * Local effects add JSON serialization, a split at a position given a duration, and adjust against
 * a stream. The wrappers here accept null halves from split and a null result from adjust.
 */
package Model.Effects;

import Interfaces.local.JsonSerializable;

import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStream;

public interface ILocalEffect<StreamType extends IStream> extends JsonSerializable, IEffect<StreamType>
{
    Pair<? extends ILocalEffect<StreamType>, ? extends ILocalEffect<StreamType>> split(long position, long duration);
    ILocalEffect<StreamType> adjust(final StreamType stream);
}
