/*
 * Stores categories as JSON text in the category table, keyed by categoryId. The list setter
 * writes each non-null category inside one write transaction by calling the single-item setter.
 * fetchAll maps every stored JSON string back into a Category.
 */
package com.sytatra.tiku.storage;

import android.database.Cursor;

import com.edu.android.common.storage.RowMapper;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.data.Category;

import java.util.List;

public class CategoryStorage extends TiKuBaseStorage {

    @Override
    public void clear() {
        clear("category");
    }


    public void set(List<Category> categorys) {
        beginWriteTransaction();
        try {
            for (Category c : categorys) {
                if (c != null) {
                    set(c);
                }
            }
            // This line is reached only if every write succeeded; if one throws, the finally block
            // still ends the transaction without marking it successful.
            setTransactionSuccessful();
        } finally {
            endWriteTransaction();
        }
    }

    public void set(Category c) {
        Object[] arrParams = new Object[]{
                c.categoryId,
                JsonMapper.writeValue(c),
        };
        // Because of REPLACE INTO, a category whose id clashes with a unique key overwrites the
        // old row instead of failing.
        update("REPLACE INTO category (id, json) VALUES (?, ?)", arrParams);
    }


    public List<Category> fetchAll() {
        String sql = "SELECT json FROM category";
        CategoryRowMapper courseRowMapper = new CategoryRowMapper();
        return this.query(sql, courseRowMapper, null);
    }


    public static class CategoryRowMapper implements RowMapper<Category> {
        @Override
        public Category mapRow(Cursor cursor) throws Exception {
            return JsonMapper.readValue(cursor.getString(cursor.getColumnIndex("json")), Category.class);
        }
    }
}
