/*
 * Declares the effect contract: an id, a uniqueness flag, and apply, which returns a stream for a
 * stream and an int.
 */
package Model.Effects;

import com.pritetia.mobile.ProcInt.IStream;

public interface IEffect<StreamType extends IStream>
{
    /**
     * JSON keys Factory.createLocalEffect reads for the class name and its constructor argument.
     */
    String KEY_CLASS = "KEY_CLASS";
    String KEY_VALUES = "KEY_VALUES";
    
    String getId();
    boolean isUnique();
    StreamType apply(StreamType stream, int context);
}
