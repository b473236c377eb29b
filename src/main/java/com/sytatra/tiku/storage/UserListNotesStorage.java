/*
 * Caches note-list items as JSON in user_list_notes, tagging each with the in-memory login user id
 * at write time. fetchByCourseId inlines the given ids into an IN clause and returns only the
 * current login user's rows, parsed by the nested mapper.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.common.util.MiscUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.UserNoteListPageDataItem;
import com.sytatra.tiku.datasource.DataSource;

import java.util.List;

public class UserListNotesStorage extends TiKuBaseStorage {

  @Override
  public void clear() {
    clear("user_list_notes");
  }

  /**
   * Writes every non-null item inside one transaction, which the finally block ends.
   */
  public void set(List<UserNoteListPageDataItem> datas) {
    beginWriteTransaction();
    try {
      for (UserNoteListPageDataItem c : datas) {
        if (c != null) {
          set(c);
        }
      }
      setTransactionSuccessful();
    } finally {
      endWriteTransaction();
    }
  }

  public void set(UserNoteListPageDataItem data) {
    Object[] arrParams = new Object[] { data.id,DataSource.getInstance().getMemStore().getLoginUserId(), JsonMapper.writeValue(data) };
    // Because id alone is the primary key, saving an item with an existing id replaces it whatever
    // user it was stored under.
    update("REPLACE INTO user_list_notes (id, userId, json) VALUES (?, ?, ?)", arrParams);
  }


  public List<UserNoteListPageDataItem> fetchByCourseId(int[] ids) {
    String sql = "SELECT json FROM user_list_notes WHERE id in (" + MiscUtils.idsToString(ids) + ") and userId = ?";
    CategoryRowMapper courseRowMapper = new CategoryRowMapper();
    Object[] arrPar = new Object[]{DataSource.getInstance().getMemStore().getLoginUserId()};
    List<UserNoteListPageDataItem> list = query(sql, courseRowMapper, arrPar);
    return list;
  }

  public static class CategoryRowMapper implements RowMapper<UserNoteListPageDataItem> {

    @Override
    public UserNoteListPageDataItem mapRow(Cursor c) throws Exception {
      return JsonMapper.readValue(c.getString(c.getColumnIndex("json")), UserNoteListPageDataItem.class);
    }

  }

}
