package com.pridalin.thickness.db.dao;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.SpecialtyMeasureConverter;
import com.pridalin.thickness.other.MyUtils;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.io.Serializable;
import java.util.List;

@Entity
public class SpecialtyInfo implements Serializable {

    private static final long serialVersionUID = 2886766548495095175L;

    @Id(autoincrement = true)
    private Long id;

    @Unique
    private long crateTime;

    private boolean isOpen;

    //车辆类型
    private int carType;

    //查看当前那一行的View
    private int viewMode;

    //查看的当前位置
    private int currentPosition;

    //查看当前显示的元素个数
    private int currentCount;

    //品牌型号
    private String brandType = "";

    //车牌号
    private String plateNumber = "";

    //VIN
    private String VIN = "";

    //仪表公里数
    private String dashBoardKM = "";

    //推定公里数
    private String presumptionKM = "";

    //颜色
    private String color = "";

    //车主姓名
    private String ownerName = "";

    //评估人姓名
    private String evaluatorName = "";

    //评估单位
    private String evaluatorUnits = "";

    //评估时间
    private String evaluatorTime = "";

    //测量数据
    @Convert(converter = SpecialtyMeasureConverter.class, columnType = String.class)
    private List<MeasureData> data;
    public String getTime() {
        return TimeUtils.millis2String(crateTime,"yyyyMMdd");
    }
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getDashBoardKM() {
        return dashBoardKM;
    }

    public void setDashBoardKM(String dashBoardKM) {
        this.dashBoardKM = dashBoardKM;
    }

    public String getPresumptionKM() {
        return presumptionKM;
    }

    public void setPresumptionKM(String presumptionKM) {
        this.presumptionKM = presumptionKM;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    public void setEvaluatorName(String evaluatorName) {
        this.evaluatorName = evaluatorName;
    }

    public String getEvaluatorUnits() {
        return evaluatorUnits;
    }

    public void setEvaluatorUnits(String evaluatorUnits) {
        this.evaluatorUnits = evaluatorUnits;
    }

    public String getEvaluatorTime() {
        return evaluatorTime;
    }

    public void setEvaluatorTime(String evaluatorTime) {
        this.evaluatorTime = evaluatorTime;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public List<MeasureData> getData() {
        return data;
    }

    public void setData(List<MeasureData> data) {
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCrateTime() {
        return crateTime;
    }

    public void setCrateTime(long crateTime) {
        this.crateTime = crateTime;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getCarName(){
        return getBrandType()+" "+getTime();
    }
    @Override
    public String toString() {
        return (TextUtils.isEmpty(brandType) ? "Car" : brandType) + TimeUtils.millis2String(crateTime, "yyyyMMdd_HHmmss");
    }

    @Generated(hash = 1235645339)
    public SpecialtyInfo(Long id, long crateTime, boolean isOpen, int carType, int viewMode,
            int currentPosition, int currentCount, String brandType, String plateNumber,
            String VIN, String dashBoardKM, String presumptionKM, String color,
            String ownerName, String evaluatorName, String evaluatorUnits,
            String evaluatorTime, List<MeasureData> data) {
        this.id = id;
        this.crateTime = crateTime;
        this.isOpen = isOpen;
        this.carType = carType;
        this.viewMode = viewMode;
        this.currentPosition = currentPosition;
        this.currentCount = currentCount;
        this.brandType = brandType;
        this.plateNumber = plateNumber;
        this.VIN = VIN;
        this.dashBoardKM = dashBoardKM;
        this.presumptionKM = presumptionKM;
        this.color = color;
        this.ownerName = ownerName;
        this.evaluatorName = evaluatorName;
        this.evaluatorUnits = evaluatorUnits;
        this.evaluatorTime = evaluatorTime;
        this.data = data;
    }
    
    @Generated(hash = 235110199)
    public SpecialtyInfo() {
    }
    public static class MeasureData implements Serializable {

        private static final long serialVersionUID = 1L;

        //数据所属车身部位
        private int carPartIndex;
        //数据测量标识(是否採用量)
        private int result = AppConstant.MeasureResultLimit.UNKNOWN;
        //测得的各个值
        private List<Value> values;

        public MeasureData() {
        }

        public MeasureData(int carPartIndex, int result, List<Value> values) {
            this.carPartIndex = carPartIndex;
            this.result = result;
            this.values = values;
        }

        public int getCarPartIndex() {
            return carPartIndex;
        }

        public void setCarPartIndex(int carPartIndex) {
            this.carPartIndex = carPartIndex;
        }

        public String getName() {
            return MyUtils.getCarPartName(carPartIndex);
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public List<Value> getValues() {
            return values;
        }

        public void setValues(List<Value> values) {
            this.values = values;
        }

        public static class Value implements Serializable {

            private static final long serialVersionUID = 1L;

            private int type;
            private float value;

            public Value(int type, float value) {
                this.type = type;
                this.value = value;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }
        }

    }

}
