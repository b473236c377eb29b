/*
 * Singleton over the shared stores of BaseCommonLogic. It narrows the datasource and store getters
 * to the app's own store types and records which one-time tips have been shown, using preference
 * flags. checkClearCache wipes the memory cache and the exercise, question and solution tables
 * when a course's data version goes up.
 */
package com.sytatra.tiku.logic;

import com.edu.android.common.logic.BaseCommonLogic;
import com.edu.android.common.util.L;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.datasource.DbStore;
import com.sytatra.tiku.datasource.MemStore;
import com.sytatra.tiku.datasource.PrefStore;

public class CommonLogic extends BaseCommonLogic {
    /**
     * This shares the inherited field me; the cast requires that me, when it is already set, holds
     * a CommonLogic.
     */
    public static CommonLogic getInstance() {
        if(me == null) {
            me = new CommonLogic();
        }

        return (CommonLogic)me;
    }

    /**
     * Returns true only when a stored version exists (not -1) and is lower than newVersion.
     * Example: stored 3 and new 5 clears the memory cache and the three tables and returns true.
     * Stored -1 on a first run, or stored 5 and new 5, clears nothing and returns false.
     */
    public boolean checkClearCache(String courseType, int newVersion) {
        boolean result = false;
        PrefStore store = this.getPrefStore();
        int dataVersion = store.getDataVersion(courseType);
        if(dataVersion != -1 && dataVersion < newVersion) {
            L.d(this, "new data found, clear cache.");
            result = true;
            MemStore memStore = this.getMemStore();
            memStore.clearMemCache();
            this.getDbStore().getExerciseStorage().clear();
            this.getDbStore().getQuestionStorage().clear();
            this.getDbStore().getSolutionStorage().clear();
        }

        // The version is written in every case, so a first run records a baseline without
        // clearing, and a lower newVersion overwrites the stored one.
        this.getPrefStore().setDataVersion(courseType, newVersion);
        return result;
    }

    /**
     * These covariant overrides cast the base objects to the app's types, so the base must have
     * been set up with these store classes.
     */
    @Override protected DataSource getDatasource() {
        return (DataSource)super.getDatasource();
    }

    @Override protected DbStore getDbStore() {
        return (DbStore)super.getDbStore();
    }

    @Override protected MemStore getMemStore() {
        return (MemStore)super.getMemStore();
    }

    @Override protected PrefStore getPrefStore() {
    	return (PrefStore)super.getPrefStore();
    }

    /**
     * Each is/set pair shares one preference key; the two strings must stay identical, or a tip
     * marked as shown would still read as unshown.
     */
    public boolean isMaterialQuestionTipShowed() {
        PrefStore store = this.getPrefStore();
        return store.isTipShowed("tip.material.question");
    }

    public boolean isMaterialTipShowed() {
        PrefStore store = this.getPrefStore();
        return store.isTipShowed("tip.material");
    }

    public boolean isQuestionTipShowed() {
        PrefStore store = this.getPrefStore();
        return store.isTipShowed("tip.question");
    }

    public boolean isSlidingMenuShowed() {
        return this.getPrefStore().isTipShowed("tip.home.sliding");
    }

    public boolean isSubjectTipShowed() {
        return this.getPrefStore().isTipShowed("tip.subject");
    }

    public void setMaterialQuestionTipShowed() {
        this.getPrefStore().setTipShowed("tip.material.question");
    }

    public void setMaterialTipShowed() {
        this.getPrefStore().setTipShowed("tip.material");
    }

    public void setQuestionTipShowed() {
        this.getPrefStore().setTipShowed("tip.question");
    }

    public void setSlidingMenuShowed() {
        this.getPrefStore().setTipShowed("tip.home.sliding");
    }

    public void setSubjectTipShowed() {
        this.getPrefStore().setTipShowed("tip.subject");
    }
}
