package com.pridalin.thickness.db.dao;

import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.SimpleMeasureConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

@Entity
public class SimpleInfo {

    @Id
    private Long id;

    //组名
    private String groupName;

    //最大测量次数
    private int maxCount;

    //当前位置
    private int currentPosition;

    //严重超出上限
    private int severely_out_up_limit;

    //超出上限
    private int out_up_limit;

    //低于下限
    private int out_down_limit;

    //严重低于下限
    private int severely_out_down_limit;

    //最大值
    private float max_value;

    //最小值
    private float min_value;

    //平均值
    private float average_value;

    //标准偏差
    private float standard_value;

    //测量数据
    @Convert(converter = SimpleMeasureConverter.class, columnType = String.class)
    private List<MeasureData> data;

    @Generated
    public SimpleInfo(Long id, String groupName, int maxCount, int currentPosition,
            int severely_out_up_limit, int out_up_limit, int out_down_limit,
            int severely_out_down_limit, float max_value, float min_value, float average_value,
            float standard_value, List<MeasureData> data) {
        this.id = id;
        this.groupName = groupName;
        this.maxCount = maxCount;
        this.currentPosition = currentPosition;
        this.severely_out_up_limit = severely_out_up_limit;
        this.out_up_limit = out_up_limit;
        this.out_down_limit = out_down_limit;
        this.severely_out_down_limit = severely_out_down_limit;
        this.max_value = max_value;
        this.min_value = min_value;
        this.average_value = average_value;
        this.standard_value = standard_value;
        this.data = data;
    }

    @Generated
    public SimpleInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getSeverely_out_up_limit() {
        return severely_out_up_limit;
    }

    public void setSeverely_out_up_limit(int severely_out_up_limit) {
        this.severely_out_up_limit = severely_out_up_limit;
    }

    public int getOut_up_limit() {
        return out_up_limit;
    }

    public void setOut_up_limit(int out_up_limit) {
        this.out_up_limit = out_up_limit;
    }

    public int getOut_down_limit() {
        return out_down_limit;
    }

    public void setOut_down_limit(int out_down_limit) {
        this.out_down_limit = out_down_limit;
    }

    public int getSeverely_out_down_limit() {
        return severely_out_down_limit;
    }

    public void setSeverely_out_down_limit(int severely_out_down_limit) {
        this.severely_out_down_limit = severely_out_down_limit;
    }

    public float getMax_value() {
        return max_value;
    }

    public void setMax_value(float max_value) {
        this.max_value = max_value;
    }

    public float getMin_value() {
        return min_value;
    }

    public void setMin_value(float min_value) {
        this.min_value = min_value;
    }

    public float getAverage_value() {
        return average_value;
    }

    public void setAverage_value(float average_value) {
        this.average_value = average_value;
    }

    public float getStandard_value() {
        return standard_value;
    }

    public void setStandard_value(float standard_value) {
        this.standard_value = standard_value;
    }

    public List<MeasureData> getData() {
        return data;
    }

    public void setData(List<MeasureData> data) {
        this.data = data;
    }

    public static class MeasureData {
        //基体类型, -1 表示空位
        private int type = AppConstant.MatrixType.UNKNOWN;
        //测量值
        private float value;
        //结果 0 正常 1 低于下限 2超过上限 3严重低于下限 4 严重超过上限 -1 无结果
        private int result = AppConstant.MeasureResultLimit.UNKNOWN;

        public MeasureData() {
        }

        public MeasureData(int type, float value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public float getValue() {
            return value;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

}
