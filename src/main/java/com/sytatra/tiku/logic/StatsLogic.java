/*
 * Loads the user's statistics, from the server when the device is online and otherwise from the
 * JSON cached in preferences, through one shared instance created on first use.
 */
package com.sytatra.tiku.logic;

import android.support.v4.app.FragmentActivity;

import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Stats;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.GetStatsHandler;

public class StatsLogic {
    private static StatsLogic instance;

    public static StatsLogic getInstance() {
        if (instance == null) {
            instance = new StatsLogic();
        }

        return instance;
    }

    public void getStatses(final FragmentActivity activity) {
        if (Network.isNetConnected(activity)) {
            // The online path only starts the request; the handler deals with the reply.
            BaseWebApi.newApi(new GetStatsHandler()).asyncCall(activity);
        } else {
            // Offline, the last cached stats JSON is read and mapped to a Stats object.
            String statsJson = PrefStore.getInstance().getStatsData();
            Stats statsList = JsonMapper.readValue(statsJson, Stats.class);
            // A null result means there is no usable cached value, so only the no-network toast is
            // shown; otherwise the cached stats are posted as a refresh message.
            if (statsList == null) {
                UIUtils.toast(R.string.network_not_available);
            } else {
                CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_STATS_REFRESH)
                        .put(CommonUiRefreshMessage.DATA_KEY, statsList).post();
            }
        }
    }

}
