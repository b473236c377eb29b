/*
 * Holds report display options: two flags for the answer progress and the knowledge distribution
 * graph, both false by default, and a GlobalPredictScoreStat choosing AVERAGE or MAX for the
 * site-wide predicted score, which stays null until set.
 */
package com.sytatra.tiku.config;

/**
 * 用来配置报表的行为，如怎样绘制图表
 */
public class UserReportConfig {

    public enum GlobalPredictScoreStat {
        // 全站预测成绩取平均值或最高值
        AVERAGE, MAX
    }

    /**
             * 是否显示进度，完成进度
             */
    private boolean showAnswerProgress;
    /**
             * 是否显示用户所属知识分布图
             */
    private boolean showDistributionGraph;
    /**
             * 全平台预测成绩统计方式
             */
    private GlobalPredictScoreStat globalPredictScoreStat;

    /**
     * Returns null when setGlobalPredictScoreStat was never called, so callers must handle that
     * case themselves.
     */
    public GlobalPredictScoreStat getGlobalPredictScoreStat() {
        return globalPredictScoreStat;
    }

    public boolean isShowAnswerProgress() {
        return showAnswerProgress;
    }

    public boolean isShowDistributionGraph() {
        return showDistributionGraph;
    }

    /**
     * Stores the value as given, null included; no default between AVERAGE and MAX is chosen here.
     */
    public void setGlobalPredictScoreStat(GlobalPredictScoreStat globalPredictScoreStat) {
        this.globalPredictScoreStat = globalPredictScoreStat;
    }

    public void setShowAnswerProgress(boolean bShowAnswerProgress) {
        showAnswerProgress = bShowAnswerProgress;
    }

    public void setShowDistributionGraph(boolean bShowDistributionGraph) {
        showDistributionGraph = bShowDistributionGraph;
    }
}
