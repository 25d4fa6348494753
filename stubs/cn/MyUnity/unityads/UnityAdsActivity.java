// Stand-in for Unity Ads' UnityAdsActivity (cn.MyUnity.unityads), which no registry serves: the splash
// starts it on its way to the editor; it shows no ad, starts MainActivity and finishes.
package cn.MyUnity.unityads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritetia.mobile.movaviclips.activities.main.MainActivity;

public class UnityAdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
