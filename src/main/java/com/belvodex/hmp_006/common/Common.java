/*
 * Static state shared across screens and background tasks: the handlers that the download tasks
 * post results to, and the cached SAP map user name.
 */
package com.belvodex.hmp_006.common;

import com.belvodex.hmp_006.HLStandardDownLoadActivity;
import com.belvodex.hmp_006.HLUnStandardDownLoadActivity;

public class Common {

    public static HLStandardDownLoadActivity.HLTraceHandle hLTraceHandle = null;

    public static HLUnStandardDownLoadActivity.HLUnStandardHandle hLUnStandardHandle = null;

    public static String mapUsername = "";
}
