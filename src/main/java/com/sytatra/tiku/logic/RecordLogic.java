/*
 * Requests exercise records for a set of ids and one page, through a single shared instance
 * created on first use.
 */
package com.sytatra.tiku.logic;

import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.handler.GetExerciseRecordHandler;

public class RecordLogic {
    private static RecordLogic instance;

    public static RecordLogic getInstance() {
        if (instance == null) {
            instance = new RecordLogic();
        }

        return instance;
    }

    public void getRecords(final TiKuBaseActivity ac, final int[] arrIds, int page, boolean isNow) {

        // Offline, no request is made; the record-loaded message is still posted so its listeners
        // are notified either way.
        if (Network.isNetConnected(ac)) {
            // isNow selects a synchronous call instead of a background one; both send the same
            // handler.
            if (isNow) {
                BaseWebApi.newApi(new GetExerciseRecordHandler(arrIds, page)).syncCall(ac);
            } else {
                BaseWebApi.newApi(new GetExerciseRecordHandler(arrIds, page)).asyncCall(ac);
            }

        } else {
            CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_RECORD).post();
        }

    }

}
