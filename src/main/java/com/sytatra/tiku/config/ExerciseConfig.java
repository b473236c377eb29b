/*
 * Holds one flag, false by default, telling whether already answered questions may be answered
 * again.
 */
package com.sytatra.tiku.config;

/**
 * 用来配置答题的行为，如重新回答已经回答了的题目
 */
public class ExerciseConfig {
    /**
             * 是否可以重新答已经回答过的题目
             */
    private boolean doItAgain;

    public boolean canDoItAgain() {
        return doItAgain;
    }

    public void setDoItAgain(boolean bDoItAgain) {
        doItAgain = bDoItAgain;
    }
}
