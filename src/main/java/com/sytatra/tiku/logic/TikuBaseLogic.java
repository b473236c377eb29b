/*
 * Supplies the base logic layer with this app's application instance and data stores, so
 * subclasses reach the database, memory and preference stores through one base class.
 */
package com.sytatra.tiku.logic;

import com.edu.android.common.logic.BaseLogic;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.MemStore;
import com.sytatra.tiku.datasource.PrefStore;

/**
 * 封装DataSource的接口供Logic层来用， 给Logic层实现的功能提供数据层面的支持
 * 如果Logic层有公用的数据接口，可以在这里统一实现
 */
public class TikuBaseLogic extends BaseLogic {

    @Override
    protected TiKuApplication getApp() {
        // Returns whatever TiKuApplication.getInstance_2 yields for the app.
        return TiKuApplication.getInstance_2();
    }

    @Override
    protected DataSource getDatasource() {
        return DataSource.getInstance();
    }

    @Override
    protected DbStore getDbStore() {
        // Each store is looked up through the DataSource singleton on every call; none is kept in
        // this class.
        return getDatasource().getDbStore();
    }

    @Override
    protected MemStore getMemStore() {
        return getDatasource().getMemStore();
    }

    @Override
    protected PrefStore getPrefStore() {
        return getDatasource().getPrefStore();
    }

}
