/*
 * Exposes the video effect held by a global wrapper, alongside the global contract it forwards.
 */
package Model.Effects;

import com.pritetia.mobile.ProcInt.IStreamVideo;

public interface GlobalVideoEffect<EffectType extends IGlobalEffect<IStreamVideo>> extends IGlobalEffect<IStreamVideo>
{
    EffectType getEffect();
}
