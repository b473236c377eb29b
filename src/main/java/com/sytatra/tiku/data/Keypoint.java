/*
 * A key point node in a tree, with codes, level, counts, progress and children. The helpers handle
 * a null child array so callers need not check for it.
 */
package com.sytatra.tiku.data;

public class Keypoint extends BaseKeypoint<Keypoint> {

    /**
     * Three int codes, 0 to 2, for question, giant and material requests.
     */
    public static final int REQUEST_TYPE_QUESTION = 0;
    public static final int REQUEST_TYPE_GIANT = 1;
    public static final int REQUEST_TYPE_MATERIAL = 2;

    public int parentId;
    public int level;
    public int categoryId;
    public String categoryIdCode;
    public String pointCode;
    public int seq;
    public int difficulty;
    public int canDo;
    public int score;
    public String type;
    public String desc;
    public int number;
    public int progress;
    public int questionCount;
    public long createdTime;
    public long updatedTime;
    public Keypoint[] children;
    public int doneCount;
    /**
     * Defaults to true for every new instance unless it is set otherwise.
     */
    public boolean isSmart = true;
    public int frequency;
    public int requestType;

    /**
     * Treats a null array as 0 children.
     */
    public int getChildrenCount() {
        return children != null ? this.children.length : 0;
    }

    /**
     * Returns null when the node has no children, whether the array is null or empty.
     */
    public Keypoint getFirstChild() {
        return (this.getChildrenCount() > 0) ? this.children[0] : null;
    }

    @Override
    public void setLevel(int s) {
        this.level = s;
    }

    @Override
    public Keypoint[] getChildren() {
        return children;
    }

    @Override
    public int getLevel() {
        return this.level;
    }
}
