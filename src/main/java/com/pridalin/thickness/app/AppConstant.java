/*
 * Groups the app's shared constants in nested holder classes. These hold stored-setting keys,
 * event tags, car-type and view-mode codes, Bluetooth LE service and characteristic UUIDs, and
 * default measurement limits. They also hold car-part indices, result-limit and base-material
 * codes, and a fixed device command. Each value is a plain static final, so it is copied into
 * callers when they compile.
 */
package com.pridalin.thickness.app;

/**
 * 全局常用变量
 */
public class AppConstant {

    /**
     * These strings are the names under which settings are stored. Changing one leaves values
     * saved under the old name unreachable.
     */
    public static class SPKey {
        public static final String SETTING_SOUND_MEASURE = "setting_sound_measure";
        public static final String SETTING_SOUND_ALARM = "setting_sound_alarm";
        public static final String SETTING_VIBRATE_MEASURE = "setting_vibrate_measure";
        public static final String SETTING_VIBRATE_ALARM = "setting_vibrate_alarm";

        // 测量模式 缓存的key
        public static final String MEASURE_MODE_INDEX = "measure_mode_index";

        // 是否已初始化预置数据
        public static final String IS_INIT_PRESET_DATA = "IS_INIT_PRESET_DATA";
    }

    // 事件类型标记
    public static class EventType {
        // 测量模块
        public static final int DEVICE_EXCEPTION = 1001;
        /**
         * The event tags are distinct ints from 1001 upward, so a receiver can tell them apart
         * with a single switch.
         */
        public static final int MEASURE_DATA = 1002;

        public static final int BLE_CONNECT_CHANGE = 1003;
    }

    // Fragment或者Activity之间传值的key
    public static class IntentKey {

    }

    /**
     * Car-type codes start at 0, and DEFAULT_CAR_TYPE points at the first one.
     */
    public static class CarType {
        public static final int TYPE_SEDAN = 0;
        public static final int TYPE_SUV = 1;
        public static final int TYPE_MPV = 2;
    }

    public static class CarViewMode {
        public static final int MODE_3D = 0;
        public static final int MODE_2D = 1;
    }

    /**
     * The UUIDs are 16-bit short IDs placed into the standard Bluetooth base UUID. Sets 1 and 2
     * use the same characteristic for notify and write, and set 3 names a single characteristic
     * for both jobs.
     */
    public static class Config{

        public static final String SERVICE_UUID_1 =  "0000ffe0-0000-1000-8000-00805f9b34fb";
        public static final String NOTIFY_UUID_1 =  "0000ffe1-0000-1000-8000-00805f9b34fb";
        public static final String WRITE_UUID_1 =  "0000ffe1-0000-1000-8000-00805f9b34fb";

        public static final String SERVICE_UUID_2 =  "0000fff0-0000-1000-8000-00805f9b34fb";
        public static final String NOTIFY_UUID_2 =  "0000fff1-0000-1000-8000-00805f9b34fb";
        public static final String WRITE_UUID_2 =  "0000fff1-0000-1000-8000-00805f9b34fb";

        public static final String SERVICE_UUID_3 =  "00001001-0000-1000-8000-00805f9b34fb";
        public static final String NOTIFY_WRITE_UUID_3 =  "00001002-0000-1000-8000-00805f9b34fb";

        // 输入简单模式，最多存储的记录个数
        public static final int DEFAULT_SIMPLE_MAX_COUNT = 50; // 50条
        /**
         * These two defaults refer to the constants themselves instead of repeating their numbers,
         * so they stay correct if those codes are renumbered.
         */
        public static final int DEFAULT_VIEW_MODE = CarViewMode.MODE_3D;
        public static final int DEFAULT_CAR_TYPE = CarType.TYPE_SEDAN;

        /**
         * The defaults nest as 0 ≤ 30 < 170 ≤ 350, so the normal band lies inside the severe band.
         * A value of 200, for example, is above 170 but below 350.
         */
        public static final int DEFAULT_OUT_UP_LIMIT = 170; // 测量上限
        public static final int DEFAULT_OUT_DOWN_LIMIT = 30; // 测量下限
        public static final int DEFAULT_SEVERELY_OUT_UP_LIMIT = 350; // 危险上限
        public static final int DEFAULT_SEVERELY_OUT_DOWN_LIMIT = 0; // 危险下限

        public static final String DEFAULT_GROUP_NAME = "Group1";
    }

    /**
     * The indices run from 0 to 18 without gaps, 19 parts in all. They go front to back down the
     * left side, across the back cover, back to front along the right side, and end with the roof.
     */
    public static class CarPartIndex {
        public static final int FRONT_COVER = 0; // 前盖
        public static final int LEFT_FRONT_FENDER = 1; // 左前翼子板
        public static final int LEFT_A_PILLAR = 2; // 左A柱
        public static final int LEFT_FRONT_DOOR = 3; // 左前车门
        public static final int LEFT_B_PILLAR = 4; // 左B柱
        public static final int LEFT_BACK_DOOR = 5; // 左后车门

        public static final int LEFT_C_PILLAR = 6; // 左C柱
        public static final int LEFT_BACK_FENDER = 7; // 左后翼子板
        public static final int LEFT_D_PILLAR = 8; // 左D柱
        public static final int BACK_COVER = 9; // 后盖
        public static final int RIGHT_D_PILLAR = 10; // 右D柱
        public static final int RIGHT_BACK_FENDER = 11; // 右后翼子板

        public static final int RIGHT_C_PILLAR = 12; // 右C柱
        public static final int RIGHT_BACK_DOOR = 13; // 右后车门
        public static final int RIGHT_B_PILLAR = 14; // 右B柱
        public static final int RIGHT_FRONT_DOOR = 15; // 右前车门
        public static final int RIGHT_A_PILLAR = 16; // 右A柱
        public static final int RIGHT_FRONT_FENDER = 17; // 右前翼子板

        public static final int TOP = 18; // 车顶
    }

    /**
     * UNKNOWN is -1, which keeps it clear of the four out-of-range codes and NORMAL at 0.
     */
    public static class MeasureResultLimit {
        public static final int UNKNOWN = -1; // 未知或异常
        public static final int NORMAL = 0;
        public static final int OUT_DOWN_LIMIT = 1; // 下限
        public static final int OUT_UP_LIMIT = 2; // 上限

        public static final int SEVERELY_OUT_DOWN_LIMIT = 3; // 危险的下限
        public static final int SEVERELY_OUT_UP_LIMIT = 4; // 危险的上限

    }

    // 基材分类
    public static class MatrixType {
        /**
         * Known materials are numbered from 1, so 0 is not a valid material, and UNKNOWN is -1.
         */
        public static final int UNKNOWN = -1;
        public static final int IRON = 1;
        public static final int ALUMINIUM = 2;
        public static final int IRON_ZINC = 3;
        public static final int PLASTIC = 4; //塑料
        public static final int IRON_POWDER_PUTTY = 5; // 铁粉原子灰

    }


    public static class Ble {

        /**
         * The command is a fixed ten-byte sequence. It is a static array, so any code that holds
         * the reference can change its contents.
         */
        public static final byte[] CODE_READ_DEVICE_INFO = {(byte)0xab, 0x47, 0x00, 0x00, 0x00, 0x00, 0x14, 0x00, 0x33, (byte)0xc4};

        /**
         * This code is kept next to INDEX_DEVICE_EXCEPTION, whose value of 2 is noted as fixed.
         */
        public static final byte CODE_DEVICE_EXCEPTION = 0x08;
        public static final int INDEX_DEVICE_EXCEPTION = 2; //固定的

    }


}
