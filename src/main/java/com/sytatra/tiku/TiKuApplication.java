/*
 * Sets up the app at startup by registering the custom JSON deserializers for Answer and
 * Accessory. It plugs this app's home activity, data source, runtime and singleton factory into
 * the base application. It also lazily creates one EventBus that any code can share through a
 * static getter.
 */
package com.sytatra.tiku;

import android.app.Activity;

import com.edu.android.common.BaseApplication;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.data.Accessory;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.datasource.DataSource;

import de.greenrobot.event.EventBus;

public class TiKuApplication extends BaseApplication {

    private static EventBus mCommonEventBus;
    
    @Override
    public void onCreate() {
        // The base setup runs first, and the deserializers are registered right after it.
        super.onCreate();
        
        JsonMapper.registerDeserializer(Answer.class, new Answer.Deserializer());
        JsonMapper.registerDeserializer(Accessory.class, new Accessory.Deserializer());
        
        
    }
    
    public static BaseApplication getInstance() {
        return getInstance_2();
    }
    
    /**
     * Get the shared event bus, creating it on first use.
     * 
     * @return the common event bus
     */
    public static EventBus getCommonEventBus() {
        if (mCommonEventBus == null) {
            mCommonEventBus = new EventBus();
        }
        return mCommonEventBus;
    }
    
    /**
     * Casts the base class's stored instance; this throws ClassCastException if that instance is
     * not a TiKuApplication.
     */
    public static TiKuApplication getInstance_2() {
        return (TiKuApplication) BaseApplication.getInstance();
    }
    
    @Override
    public Class<? extends Activity> getHomeActivityClass() {
        return HomeActivity.class;
    }
    
    @Override
    public void initDataSource() {
        // Each init method below creates its singleton only if none exists yet.
        DataSource.init();
    }
    
    @Override
    public void initRuntime() {
        TiKuRuntime.init();
    }
    
    @Override
    public void initSingletonFactory() {
        TiKuSingletonFactory.init();
    }
}
