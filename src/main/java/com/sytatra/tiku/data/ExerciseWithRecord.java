/*
 * A single exercise row in a record list, with counts, status and difficulty.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.sytatra.tiku.constant.MiscConst;

public class ExerciseWithRecord extends BaseData {

    /**
     * Static and not final: it starts at MiscConst.PAGE_SIZE (15), and any assignment changes it
     * for every user of this class.
     */
    public static int pageSize = MiscConst.PAGE_SIZE;

    public int id; // ID
    public int userId; // 用户ID
    public int categoryId; // 分类ID
    public String name; // 名称
    public int questionCount; // 题目数量
    public int correctCount; // 正确数量
    public int status; // 状态
    public float difficulty;
    public int createdTime;
}
