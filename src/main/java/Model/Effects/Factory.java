/*
 * Builds effect wrappers: five typed factory methods wrap an effect in the local, linked or global
 * wrapper for its stream kind, and createLocalEffect rebuilds a local effect from JSON by
 * reflection. The global methods return package-private Impl classes behind public interfaces, so
 * outside callers only see GlobalVideoEffect and GlobalAudioEffect. All wrapper constructors are
 * package-private, so from other packages these methods are the way to create wrappers.
 */
package Model.Effects;

import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONObject;

public final class Factory
{
    public static <EffectType extends ILocalEffect<IStreamVideo>> LocalVideoEffect<EffectType> createLocalVideoEffect(EffectType effect)
    {
        return new LocalVideoEffect<>(effect);
    }

    public static <EffectType extends ILocalEffect<IStreamAudio>> LocalAudioEffect<EffectType> createLocalAudioEffect(EffectType effect)
    {
        return new LocalAudioEffect<>(effect);
    }

    public static <EffectType extends ILinkedEffect<IStreamVideo>> LinkedVideoEffect<EffectType> createLinkedVideoEffect(EffectType effect)
    {
        return new LinkedVideoEffect<>(effect);
    }

    public static <EffectType extends IGlobalEffect<IStreamVideo>> GlobalVideoEffect<EffectType> createGlobalVideoEffect(EffectType effect)
    {
        return new GlobalVideoEffectImpl<>(effect);
    }

    public static <EffectType extends IGlobalEffect<IStreamAudio>> GlobalAudioEffect<EffectType> createGlobalAudioEffect(EffectType effect)
    {
        return new GlobalAudioEffectImpl<>(effect);
    }

    /**
     * Reads the class name under KEY_CLASS and the object under KEY_VALUES, then invokes that
     * class's constructor whose single parameter type is exactly the runtime class of the values
     * object. The constructor must be accessible from here. At run time the cast checks only
     * against ILocalEffect; a narrower EffectType is checked where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <EffectType extends ILocalEffect<?>> EffectType createLocalEffect(JSONObject json)
    {
        try {
            final String className = json.getString(IEffect.KEY_CLASS);
            final JSONObject values = json.getJSONObject(IEffect.KEY_VALUES);
            return (EffectType)Class.forName(className).getDeclaredConstructor(values.getClass()).newInstance(values);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without a throws clause, because T is
     * inferred as RuntimeException and the erased cast does nothing at run time. It never returns;
     * the return type only lets callers write throw so the branch ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }
}
