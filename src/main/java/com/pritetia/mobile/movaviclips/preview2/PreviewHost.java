package com.pritetia.mobile.movaviclips.preview2;

public interface PreviewHost {

    void onChanged();

}
