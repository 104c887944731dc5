// Stands in for xUtils 2's com.lidroid.xutils.db.table.TableUtils: how a bean class maps to a table
// (its @Table name, else the class name) and which fields map to columns (@Id and @Column).
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TableUtils {

    public static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        if (table != null && table.name().length() > 0) {
            return table.name();
        }
        return entityType.getName().replace('.', '_');
    }

    /** The column a field is stored in, or null when it is not annotated. */
    public static String getColumnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        if (id != null) {
            return id.column();
        }
        Column column = field.getAnnotation(Column.class);
        return column == null ? null : column.column();
    }

    /** The annotated fields of the class and its superclasses, made accessible. */
    public static List<Field> getColumnFields(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (getColumnName(field) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
