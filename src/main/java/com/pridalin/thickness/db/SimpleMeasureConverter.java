/*
 * greenDAO converter that stores a SimpleInfo measurement list as one JSON string through Gson and
 * parses it back. The shared TYPE keeps the generic element type, so parsing builds MeasureData
 * objects rather than plain maps.
 */
package com.pridalin.thickness.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridalin.thickness.db.dao.SimpleInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 简易模式测量数据 <-> JSON 文本 (SIMPLE_INFO.DATA 列)
 */
public class SimpleMeasureConverter implements PropertyConverter<List<SimpleInfo.MeasureData>, String> {

    private static final Gson GSON = new Gson();
    private static final Type TYPE = new TypeToken<List<SimpleInfo.MeasureData>>() {}.getType();

    @Override
    public List<SimpleInfo.MeasureData> convertToEntityProperty(String databaseValue) {
        // A null column value comes back as null, not an empty list.
        return GSON.fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(List<SimpleInfo.MeasureData> entityProperty) {
        // A null list is written as the JSON text null.
        return GSON.toJson(entityProperty, TYPE);
    }
}
