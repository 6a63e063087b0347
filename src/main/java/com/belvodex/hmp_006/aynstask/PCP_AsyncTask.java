/*
 * Submits a job booking for one wagon in the background: doInBackground wraps the first two string
 * arguments in a ReportWorkEntity and returns whatever PCPService.SaveJobBooking gives back. The
 * class defines no onPostExecute, so handling the returned entity and the WaitLayer built in the
 * constructor is left to subclasses.
 */
package com.belvodex.hmp_006.aynstask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_006.service.PCPService;
import com.belvodex.hmp_006.vo.entity.ReportWorkEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.WaitLayer;

public class PCP_AsyncTask extends AsyncTask<String, Void, BaseInputEntity<String>> {
    private PCPService pcpService;
    private Context context;
    protected WaitLayer layer;
    public PCP_AsyncTask(Context con) {
        context=con;
        pcpService = new PCPService(context);
        layer = new WaitLayer(context);
    }

    @Override
    protected BaseInputEntity<String> doInBackground(String... params) {
        ReportWorkEntity reEntity = new ReportWorkEntity();
        // Callers must pass at least two strings, the TSID first and the wagon number second;
        // fewer raise ArrayIndexOutOfBoundsException.
        reEntity.setTSID(params[0]);
        reEntity.setWagon_Number(params[1]);
        return pcpService.SaveJobBooking(reEntity);
    }
}
