/*
 * Adds an integer order to the effect contract; wrappers here forward it from the wrapped effect.
 */
package Model.Effects;

import com.pritetia.mobile.ProcInt.IStream;

public interface IGlobalEffect<StreamType extends IStream> extends IEffect<StreamType>
{
    int getOrder();
}
