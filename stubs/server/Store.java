// Stands in for the back end's database: named tables of JSON records kept in memory, each table a map
// from record id to record. Filled from seed.json at start; the endpoints read and write it.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {

    private final Map<String, Map<String, JSONObject>> tables = new LinkedHashMap<String, Map<String, JSONObject>>();
    private long lastId = 100000;

    /** The table of that name (created empty when new), records by id. */
    public Map<String, JSONObject> table(String name) {
        Map<String, JSONObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<String, JSONObject>();
            tables.put(name, table);
        }
        return table;
    }

    public JSONObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    public JSONObject put(String table, String id, JSONObject record) {
        table(table).put(id, record);
        return record;
    }

    /** Stores the record under a new id, which it also gets as its field "id". */
    public JSONObject add(String table, JSONObject record) {
        String id = newId();
        record.put("id", id);
        return put(table, id, record);
    }

    /** The records of the table whose field equals the value (compared as text). */
    public List<JSONObject> find(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : table(table).values()) {
            if (Objects.equals(record.getString(field), value == null ? null : value.toString())) {
                found.add(record);
            }
        }
        return found;
    }

    /** A fresh number, unique in this store. */
    public String newId() {
        return String.valueOf(++lastId);
    }

    /** Adds every table of the seed: {"table": {"id": {record}, ...}, ...}. */
    void load(JSONObject seed) {
        for (String name : seed.keySet()) {
            JSONObject records = seed.getJSONObject(name);
            for (String id : records.keySet()) {
                put(name, id, records.getJSONObject(id));
            }
        }
    }
}
