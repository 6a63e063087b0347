/*
 * Fetches the non-standard trace item list from SAP in the background, saves it with
 * HLTraceServiceImpl.saveHLUnStandardTraceToDB and signals Common.hLUnStandardHandle on the UI
 * thread. doInBackground turns the outcome into a status string. onPostExecute maps "success" to a
 * toast and message 1, and any other status to message -1. The task shares the cached
 * Common.mapUsername with HLStandardSyncDownLoad and fills it only while it is still empty.
 */
package com.belvodex.hmp_006.aynstask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_006.R;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.sap.InputEntity;
import com.belvodex.hmp_006.sap.OtherManager;
import com.belvodex.hmp_006.sap.ResultEntity;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.util.WorkAPP;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>
 * ClassName:HLUnStandardSyncDownLoad  <br>
 * Description: 线上非标准轨迹项目更新后台任务 <br>
 *
 */
public class HLUnStandardSyncDownLoad extends AsyncTask<String, Void, String> {


    private Context context;
    private Boolean isSuccess;

    private HLTraceServiceImpl hLTraceServiceImpl;

    public HLUnStandardSyncDownLoad(Context context) {
        super();
        hLTraceServiceImpl = new HLTraceServiceImpl(this.context);
        this.context = context;
        isSuccess = true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onPostExecute(String result) {

        TTLogUtil.i("result:" + result);
        // Unlike the standard task, a failure here posts -1 without showing any toast.
        if(result.equals("success")){
        	TTDialogUtil.showMyToast(context,context.getString(R.string.gxcc));
        	Common.hLUnStandardHandle.sendEmptyMessage(1);
        }else{
        	Common.hLUnStandardHandle.sendEmptyMessage(-1);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        WorkAPP app = (WorkAPP) context.getApplicationContext();
        String strReturn;

        try {
            // The lookup uses the token held by the application object; the name it returns is
            // cached for every later download.
            if (Common.mapUsername.equals("")) {
                Common.mapUsername = new OtherManager().getMapUserName(app.getToken(), "MES");
            }
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("USERNAME", Common.mapUsername);
            inField.put("ITEMFLAG", "N");

            // These column names for table TB_SPECIL go out with ITEMFLAG "N" to the same
            // ZMES_GETTRACEITEM function that the standard task calls with "S".
            String[] outColumns = new String[4];
            outColumns[0] = "CHECKNUM";
            outColumns[1] = "WERKS";
            outColumns[2] = "CHECKNAME";
            outColumns[3] = "M1";

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            outTable.put("TB_SPECIL", outColumns);

            InputEntity inputEntity = new InputEntity("ZMES_GETTRACEITEM", inField, null, null, outTable);

            ResultEntity result = new OtherManager().sapCall(app.getToken(), inputEntity);

            TTLogUtil.i("result:" + result);
            // Only a non-null result is saved; "faild" and "error" both end in the -1 message.
            if (result != null) {
                hLTraceServiceImpl.saveHLUnStandardTraceToDB(result);
                strReturn = "success";
            } else {
                strReturn = "faild";
            }

        } catch (Exception e) {
            e.printStackTrace();
            strReturn = "error";
        }
        return strReturn;

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

}
