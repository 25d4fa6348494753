/*
 * Exposes the audio effect held by a global wrapper, alongside the global contract it forwards.
 */
package Model.Effects;

import com.pritetia.mobile.ProcInt.IStreamAudio;

public interface GlobalAudioEffect<EffectType extends IGlobalEffect<IStreamAudio>> extends IGlobalEffect<IStreamAudio>
{
    EffectType getEffect();
}
