package com.pritetia.mobile.audioscreen.api;

import com.pritetia.mobile.Utils.TimeRange;

import java.io.File;

/**
 * Активность, в которой открыт экран выбора музыки
 */
public interface AudioScreenHost {

    void addAudioTrack(File audioFile, TimeRange timeRange);

    void closeAudioScreen();
}
