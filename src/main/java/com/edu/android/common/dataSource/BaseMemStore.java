/*
 * Holds two nested types and a time delta. MemCache is an in-memory cache built on SimpleMemCache.
 * Its get methods return CacheResult objects that pair a value with a hit flag. It can write its
 * map as JSON to an app-private file named by its persistence key and read that file back.
 * BaseMemStore itself keeps a memoised copy of the time delta, which it mirrors into the
 * preference store reached through BaseStore.getPrefStore and the BaseDatasource singleton.
 */
package com.edu.android.common.dataSource;

import android.content.Context;

import com.edu.android.common.cache.CacheObject;
import com.edu.android.common.cache.impl.SimpleMemCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BaseMemStore extends BaseStore {
    /**
     * The same persistenceKey names the file for both dumpToPersistence and loadFromPersistence,
     * so two caches given one key overwrite each other's file.
     */
    public static class MemCache<K, V> extends SimpleMemCache<K, V> {
        private static final long serialVersionUID = 1L;

        private String persistenceKey;

        public MemCache(String persistenceKey) {
            super();
            this.persistenceKey = persistenceKey;
        }

        /**
         * @param size
         *            cache size limit
         * @param persistenceKey
         *            key to save and load cache to and from persistence file.
         */
        public MemCache(String persistenceKey, int size) {
            // The size limit is passed to SimpleMemCache unchanged.
            super(size);
            this.persistenceKey = persistenceKey;
        }

        /**
         * @param rule
         * @param key
         * @param data
         */
        public final boolean add(CacheResult<V> rule, K key, V data) {
            // 缓存策略未实现，rule 参数被忽略
            return super.put(key, data) != null;
        }

        /**
         * @param rule
         * @param key
         * @param data
         * @param exTime
         *            value expire time
         */
        public final boolean add(CacheResult<V> rule, K key, V data, long exTime) {
            // 缓存策略未实现，rule 参数被忽略
            return super.put(key, data, exTime) != null;
        }

        /**
         * Returns true only when super.put returns non-null, the same test the rule overloads
         * above use.
         */
        public final boolean add(K key, V data) {
            return super.put(key, data) != null;
        }

        /**
         * exTime is passed straight to super.put without any checking.
         */
        public final boolean add(K key, V data, long exTime) {
            return super.put(key, data, exTime) != null;
        }

        @Override
        public void clear() {
            super.clear();
        }

        public final void delete(K key) {
            super.remove(key);
        }

        public void dumpToPersistence(Context context) {
            Gson gson = new Gson();
            Type typeOfSrc = new TypeToken<ConcurrentHashMap<K, CacheObject<V>>>() {
            }.getType();
            // Serialises the whole inherited cache map with its CacheObject wrappers; getBytes
            // below uses the platform default charset, which loadFromPersistence also uses to
            // decode.
            String data = gson.toJson(cache, typeOfSrc);
            FileOutputStream fos = null;
            try {
                // Removes any earlier dump before opening the file again for writing.
                context.deleteFile(persistenceKey);
                fos = context.openFileOutput(persistenceKey,
                        Context.MODE_PRIVATE);
                fos.write(data.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                throw new RuntimeException("FileNotFoundException occurred. ", e);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
            }

        }

        /**
         * @param key
         * @return when get cache failed, Result.data is null and Result.hit is
         *         false; when get cache success, Result.data is value in cache
         *         and Result.hit is true.
         */
        @Override
        public final CacheResult<V> get(K key) {
            // Starts as a miss with null data and is replaced only when the underlying cache
            // returns an entry.
            CacheResult<V> result = new CacheResult<V>(null, false);

            CacheObject<V> value = super.get(key);
            if (value != null) {
                result = new CacheResult<V>(value.getData(), true);
            }
            return result;
        }

        /**
         * only return cached objects(find nothing if objects not existed)
         * 
         * @param keys
         * @return CacheResult list.
         */
        public final List<CacheResult<V>> get(K[] keys) {
            // Misses are skipped, so the list can be shorter than keys and its positions need not
            // match; for example, keys [a, b, c] with only b cached gives a single result, for b.
            List<CacheResult<V>> list = new ArrayList<CacheResult<V>>();
            for (int i = 0; i < keys.length; ++i) {
                K key = keys[i];
                CacheResult<V> cr = new CacheResult<V>(null, false);

                CacheObject<V> value = super.get(key);
                if (value != null) {
                    cr = new CacheResult<V>(value.getData(), true);
                    list.add(cr);
                }
            }
            return list;
        }

        public void loadFromPersistence(Context context) {
            FileInputStream fis = null;
            try {
                // When no file named persistenceKey is listed, or the list is null, the method
                // returns and the cache is left as it was.
                String[] files = context.fileList();
                if (files == null) {
                    return;
                }
                boolean isHaveFile = false;
                for (String string : files) {
                    if (string.equals(persistenceKey)) {
                        isHaveFile = true;
                        break;
                    }
                }
                if (isHaveFile) {
                    fis = context.openFileInput(persistenceKey);
                    File file = new File(context.getFilesDir().getAbsolutePath()
                            + File.separator + persistenceKey);
                    // The buffer is sized from the file length, cast to int, so the whole file is
                    // read in one buffer.
                    int contentLen = (int) file.length();
                    byte[] buffer = new byte[contentLen];
                    int len = 0;
                    int pos = 0;
                    // read can return fewer bytes than asked, so pos advances until the buffer is
                    // full or read reports end of file; for example, 10 bytes read as 6 then 4
                    // leaves pos at 6, then 10, and the loop stops.
                    while (((len = fis.read(buffer, pos, contentLen - pos)) != -1)
                            && ((pos += len) < contentLen)) {
                        // 读到文件末尾或读满缓冲区时结束
                    }
                    String data = new String(buffer);
                    Gson gson = new Gson();
                    Type typeOfDst = new TypeToken<ConcurrentHashMap<K, CacheObject<V>>>() {
                    }.getType();
                    // Clearing before putAll makes a load replace the current entries rather than
                    // merge with them.
                    this.clear();
                    this.cache.putAll((ConcurrentHashMap<K, CacheObject<V>>) gson.fromJson(data,
                            typeOfDst));
                    fis.close();

                }
            } catch (FileNotFoundException e) {
                // As in the dump, any I/O failure surfaces as an unchecked RuntimeException.
                throw new RuntimeException("FileNotFoundException occurred. ", e);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fis != null)
                    try {
                        fis.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
            }
        }

        public int size() {
            // Reports the count kept by SimpleMemCache.getSize.
            return super.getSize();
        }
    }

    /**
     * 带状态的数据获取结果
     * 
     */
    public static class CacheResult<V> extends CacheObject<V> {
        private static final long serialVersionUID = 1L;
        public final V data;
        public boolean hit = false;

        public CacheResult(V data, boolean hit) {
            this.data = data;
            this.hit = hit;
        }
    }

    /**
     * Memoised copy of the stored delta; it stays null until a nonzero value is read or
     * setTimeDelta is called.
     */
    private Long timeDelta;

    /**
     * Clear all memory cache; currently does nothing.
     */
    public void clearMemCache() {

    }

    /**
     * A stored 0, which is also the preference default, is never memoised; with 0 stored, every
     * call reads preferences again and returns 0, while a stored 3000 is read once and then served
     * from the field.
     */
    public long getTimeDelta() {
        long timeDelta;
        if (this.timeDelta == null) {
            timeDelta = getPrefStore().getTimeDelta();
            if (timeDelta != 0) {
                this.timeDelta = timeDelta;
            }
        } else {
            timeDelta = this.timeDelta;
        }
        return timeDelta;
    }

    /**
     * Writes the field and the preference together so they stay equal; setting 0 memoises 0, which
     * getTimeDelta alone never does.
     */
    public void setTimeDelta(long timeDelta) {
        this.timeDelta = timeDelta;
        getPrefStore().setTimeDelta(timeDelta);
    }
}
