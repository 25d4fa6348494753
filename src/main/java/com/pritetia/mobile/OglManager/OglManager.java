/*
 * Native OpenGL manager obtained through GetInstance, bound to a Surface by Initialize and unbound
 * by Deinitialize; getVersion reads the device's OpenGL ES version from the package manager's
 * feature list.
 */
package com.pritetia.mobile.OglManager;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.view.Surface;

import com.pritetia.mobile.nativeobject.NativeObject;

public class OglManager extends NativeObject {
	public native void Initialize(Surface surface);
	public static float getVersion(Context context)
	{
	  // Stays 1 when no feature list comes back, or when no unnamed feature reports a defined
	  // version.
	  float result = 1;
	  FeatureInfo infos[] = context.getPackageManager().getSystemAvailableFeatures();
	  if (infos != null && infos.length != 0) {
	    for (FeatureInfo info : infos) {
	      // the feature without a name carries the OpenGL ES version
	      if (info.name == null) {
	        if (info.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
	          // getGlEsVersion turns reqGlEsVersion into text such as "3.0", which Float.valueOf
	          // parses to 3.0f.
	          result = Float.valueOf(info.getGlEsVersion());
	        }
	        // Stops at the first unnamed feature even when its version is undefined, leaving the
	        // result at 1.
	        break;
	      }
	    }
	  }
	  return result;
	}
	public native void Deinitialize();
	@Override
	protected native void release();
	protected OglManager(long N) { initialize(N);}
	public static native OglManager GetInstance();
}
