/*
 * Requests one page of papers for a category and year through a singleton. When the network is
 * connected, it calls the server synchronously if isNow is set and asynchronously otherwise. When
 * offline, it posts a load-papers message that carries only the category id under "type", so
 * listeners still get a reply.
 */
package com.sytatra.tiku.logic;

import android.support.v4.app.FragmentActivity;

import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.handler.GetPapersHandler;

public class PapersLogic {
    private static PapersLogic instance;

    public static PapersLogic getInstance() {
        if (instance == null) {
            instance = new PapersLogic();
        }
        return instance;
    }

    public void getPapers(FragmentActivity ac, String category_id, int year, int page, boolean isNow) {
        if(Network.isNetConnected(ac)) {
            if (isNow){
                BaseWebApi.newApi(new GetPapersHandler(category_id, year, page)).syncCall(ac);
            } else {
                BaseWebApi.newApi(new GetPapersHandler(category_id, year, page)).asyncCall(ac);
            }
        } else {
            CommonDataLoadMessage
                    .newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_PAPERS)
                    .put("type", category_id)
                    .post();
        }
    }
}
