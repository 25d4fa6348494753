/*
 * Creates a native muxer for the file name it is given.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IMuxer;

public final class IMuxerFactory {
    public native static IMuxer CreateMuxer(String fileNameString);
}
