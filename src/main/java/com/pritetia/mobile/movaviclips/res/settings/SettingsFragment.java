/*
 * Inflates the settings layout, fills its version line from this package's versionName and hands
 * the back button to the host activity; nothing is kept between calls.
 */
package com.pritetia.mobile.movaviclips.res.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.videoclip.movaviclips.soloop.R;

// The settings screen opened from the editor: the app's name and version, and a way back
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Starts empty so the version string is still formatted when the package lookup fails or
        // versionName is null, in which case the line shows the format with an empty version.
        String version = "";
        try {
            final PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) view.findViewById(R.id.settingsVersion)).setText(getString(R.string.settings_version, version));
        view.findViewById(R.id.settingsButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's own back handling, so the activity decides what
                // closes.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
