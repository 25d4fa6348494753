/*
 * Native entry point that opens path_url and returns an IStreamReader.
 */
package com.pritetia.mobile.ClientAPI;

import com.pritetia.mobile.ProcInt.IStreamReader;

public class ClientAPI {
	public static native IStreamReader OpenSource(String path_url);
}
