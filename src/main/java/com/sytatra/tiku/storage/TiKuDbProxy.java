/*
 * Describes the app's SQLite schema to DbProxy: a version number, the CREATE statements for its
 * tables and a list of table names. A single instance is created lazily on the first request and
 * shared by every TiKuBaseStorage.
 */
package com.sytatra.tiku.storage;

import com.edu.android.common.storage.DbProxy;

public class TiKuDbProxy extends DbProxy {

  /**
   * Passed to the DbProxy constructor as the schema version.
   */
  private static final int VERSION = 8;

  private static TiKuDbProxy instance;

  private TiKuDbProxy() {
    super(VERSION);
  }

  /**
   * Creates the instance on the first call and returns the same object on later calls.
   */
  public static TiKuDbProxy getInstance() {
    if (null == instance) {
      instance = new TiKuDbProxy();
    }
    return instance;
  }

  @Override
  protected String[] getAllCreateTableStatement() {
    // Each statement uses IF NOT EXISTS, so running it against a database that already has the
    // table leaves that table as it is. Most tables keep a json or content text column next to a
    // few key columns used for filtering; exercise and exercise_report are keyed on (courseId,
    // userId, id), so each user keeps their own copy.
    return new String[] { "CREATE TABLE IF NOT EXISTS question (courseId VARCHAR(255) NOT NULL, exerciseId INT NOT NULL, id INT NOT NULL, type INT NOT NULL, json TEXT, PRIMARY KEY(courseId, id))",
        "CREATE TABLE IF NOT EXISTS solution (courseId VARCHAR(255) NOT NULL, exerciseId INT NOT NULL, id INT NOT NULL, json TEXT, PRIMARY KEY(courseId, exerciseId, id))",
        "CREATE TABLE IF NOT EXISTS question_type (courseId VARCHAR(255) NOT NULL, exerciseId INT NOT NULL, types TEXT, PRIMARY KEY(courseId, exerciseId))",
        "CREATE TABLE IF NOT EXISTS browse_progress (courseId VARCHAR(255) NOT NULL, type VARCHAR(255) NOT NULL, keypointId INT NOT NULL, progress INT NOT NULL, PRIMARY KEY(courseId, type, keypointId))",
        "CREATE TABLE IF NOT EXISTS course (id VARCHAR(255) NOT NULL PRIMARY KEY, categoryId INT NOT NULL ,json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS user_list_collects (id INT NOT NULL PRIMARY KEY, userId INT NOT NULL, json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS user_list_errors (id INT NOT NULL PRIMARY KEY, userId INT NOT NULL, json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS exercise_record (id INT NOT NULL PRIMARY KEY, userId INT NOT NULL, createdTime INT NOT NULL, courseId INT NOT NULL, json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS category (id INT NOT NULL PRIMARY KEY, json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS papers (id INT NOT NULL PRIMARY KEY,courseId INT NOT NULL,type VARCHAR(10) NOT NULL, createdTime INT NOT NULL, json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS exercise (courseId VARCHAR(255) NOT NULL,userId INT NOT NULL,id INT NOT NULL,content TEXT,PRIMARY KEY(courseId, userId, id))",
        "CREATE TABLE IF NOT EXISTS exercise_report (courseId VARCHAR(255) NOT NULL,userId INT NOT NULL,id INT NOT NULL,content TEXT,PRIMARY KEY(courseId, userId, id))",
        "CREATE TABLE IF NOT EXISTS keypoint (id VARCHAR(255) NOT NULL PRIMARY KEY, courseId INT NOT NULL ,json TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS user_list_notes (id INT NOT NULL PRIMARY KEY, userId INT NOT NULL, json TEXT NOT NULL)"
    };
  }

  @Override
  protected String[] getAllTableName() {
    // The first two names come from the storage classes' constants, which keeps them in step with
    // QuestionStorage and SolutionStorage.
    return new String[] { QuestionStorage.QUESTION_TABLE_NAME,
        SolutionStorage.SOLUTION_TABLE_NAME,
        "question_type",
        "browse_progress",
        "course",
        "exercise",
        "exercise_report",
        "exercise_record",
        "user_list_collects",
        "papers",
        "keypoint"
    };
  }

}
