/*
 * Mirrors the simple-mode converter for SpecialtyInfo: greenDAO calls it to turn the measurement
 * list into Gson JSON text for the DATA column and to parse that text back into a list.
 */
package com.pridalin.thickness.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridalin.thickness.db.dao.SpecialtyInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 专业模式测量数据 <-> JSON 文本 (SPECIALTY_INFO.DATA 列)
 */
public class SpecialtyMeasureConverter implements PropertyConverter<List<SpecialtyInfo.MeasureData>, String> {

    private static final Gson GSON = new Gson();
    /**
     * Built from an anonymous TypeToken subclass so Gson sees List<SpecialtyInfo.MeasureData>
     * rather than a raw List.
     */
    private static final Type TYPE = new TypeToken<List<SpecialtyInfo.MeasureData>>() {}.getType();

    @Override
    public List<SpecialtyInfo.MeasureData> convertToEntityProperty(String databaseValue) {
        // A null column value yields null, so readers must handle a missing list.
        return GSON.fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(List<SpecialtyInfo.MeasureData> entityProperty) {
        return GSON.toJson(entityProperty, TYPE);
    }
}
