/*
 * Keypoint tree node for collected questions, with display and ranking fields, child nodes and
 * collected question ids. Children may be null; getChildrenCount treats that as zero, and
 * getFirstChild then returns null.
 */
package com.sytatra.tiku.data;

import java.util.List;

public class UserCollectListPage extends BaseKeypoint<UserCollectListPage>{
  //当前用户在keypoint上的答题情况
  public int progress;
  public int score;
  public int difficulty;
  public int level;
  public int frequency;
  public int parentId;
  public int seq;
  public String type;
  public String desc;
  public int number;
  public long createdTime;
  public String pointCode;
  public int categoryId;
  public String categoryIdCode;
  public int requestType;
  public long updatedTime;
  public UserCollectListPage[] children;
  /**
   * Starts true for every newly created node.
   */
  public boolean isSmart=true;
  public List<UserCollectListPage> childrenForcollect;
  public int[] collectionQuestionIds;
  
  public int getChildrenCount() {
    return children != null ? children.length : 0;
  }
  
  public UserCollectListPage getFirstChild() {
    return getChildrenCount() > 0 ? children[0] : null;
  }
  
  /**
   * Values used for requestType.
   */
  public static final int REQUEST_TYPE_QUESTION = 0;//请求question
  public static final int REQUEST_TYPE_GIANT = 1;//请求巨人
  public static final int REQUEST_TYPE_MATERIAL = 2;//请求materialQuestion
  
  public UserCollectListPage[] getChildren() {
    return this.children;
}

  public void setLevel(int value) {
    this.level = value;
  }

  public int getLevel() {
    return this.level;
  }
}
