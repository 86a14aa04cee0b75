/*
 * Shared static helpers for the thickness app. They post EventBus messages, check and open
 * location settings, and play alert sounds and vibration according to user settings. They also
 * decode big-endian byte arrays and the device's measurement frames into MeasureData, and map
 * matrix types, result levels, car types and car parts to display strings or resource ids. A frame
 * goes through formatMeasureDataValue, which uses toInt and formatValue; getFormatValue and
 * formatValueStr later turn the stored value into text. createSpecialtyInfo builds a record whose
 * per-part lists come from getSpecialtyDefaultData and getSpecialtyDefaultValueData, and
 * getSpecialtyResult(List) grades those values, while the static mRingtone is the only state
 * shared between calls, by playSound and stopSound.
 */
package com.pridalin.thickness.other;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.VibrateUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.bean.MeasureData;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyUtils {

    public static void postEvent(int eventCode) {
        // Posts an event with null data, so subscribers get only the code.
        postEvent(eventCode, null);
    }

    public static void postEvent(int eventCode, Object data) {
        // Each call builds a new MessageEvent and posts it on the default EventBus, so every
        // subscriber registered there for that event type receives it.
        EventBus.getDefault().post(new MessageEvent(eventCode, data));
    }

    public static boolean isLocationEnabled() {
        boolean locationEnabled = false;
        // Below Android 6.0 (API 23) no provider is checked and the result is always true; from
        // API 23 on, either the network or the GPS provider being on is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) locationEnabled = true;
        } else {
            locationEnabled = true;
        }
        return locationEnabled;
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The activity is started from the application context, which has no task of its own, so
        // Android requires FLAG_ACTIVITY_NEW_TASK here.
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showSoundVibrate(boolean needAlarm) {
        // needAlarm picks the setting that decides and the sound that is played: the alarm
        // setting for an alarm, the measure setting for any other reading.
        if (SPUtils.getInstance().getBoolean(needAlarm ? AppConstant.SPKey.SETTING_SOUND_ALARM : AppConstant.SPKey.SETTING_SOUND_MEASURE)) {
            SoundUtils.getInstance().start(needAlarm ? R.raw.alram : R.raw.measure);
        }
        // The vibration settings are picked the same way. Each vibration lasts 300 ms.
        if (SPUtils.getInstance().getBoolean(needAlarm ? AppConstant.SPKey.SETTING_VIBRATE_ALARM : AppConstant.SPKey.SETTING_VIBRATE_MEASURE)) {
            VibrateUtils.vibrate(300);
        }
    }

    /**
     * Holds the ringtone last started by playSound so stopSound can reach it; it stays null until
     * the first playSound call.
     */
    public static Ringtone mRingtone;

    public static void playSound(Uri soundUri) {
        playSound(soundUri, false);
    }

    public static void playSound(Uri soundUri, boolean loop) {
        // Stops the previous ringtone before the field is overwritten; otherwise it would keep
        // playing with no reference left to stop it.
        stopSound();
        mRingtone = RingtoneManager.getRingtone(Utils.getApp(), soundUri);
        // Ringtone.setLooping exists only from API 28, so on older versions the loop flag is
        // ignored and the sound plays once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) mRingtone.setLooping(loop);
        mRingtone.play();
    }

    public static void stopSound() {
        // Does nothing when no ringtone was ever created or the last one has already finished.
        if (mRingtone != null && mRingtone.isPlaying()) mRingtone.stop();
    }

    /*
     * 4字节的byte数组（高字节在前，低字节在后）转换成为整数
     */
    public static int toInt2(byte[] buf) {
        // Each byte is masked with 0xFF before shifting so a negative byte does not sign-extend
        // over the higher bits; for example {0x00, 0x00, 0x01, 0x02} gives 258. Only the first
        // four bytes are read, and a shorter array throws ArrayIndexOutOfBoundsException.
        return (buf[0] & 0xFF) << 24
                | (buf[1] & 0xFF) << 16
                | (buf[2] & 0xFF) << 8
                | (buf[3] & 0xFF);
    }

    //int<--->bytes转换
    public static int toInt(byte[] bytes) {
        // ByteBuffer is big-endian by default, so this gives the same result as toInt2 for the
        // first four bytes; an array shorter than four throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static long bytes2long(byte[] b) {
        // Reads one to eight bytes as an unsigned big-endian number; any other length, including
        // an empty array, returns 0. Up to three bytes the result fits in 24 bits, so int
        // arithmetic cannot turn negative there.
        switch (b.length) {
            case 1:
                return b[0] & 0xFF;
            case 2:
                return (b[0] & 0xFF) << 8
                        | (b[1] & 0xFF);
            case 3:
                return (b[0] & 0xFF) << 16
                        | (b[1] & 0xFF) << 8
                        | (b[2] & 0xFF);
            case 4:
                // From four bytes on the mask is the long 0xFFL: with an int mask, 0x80 shifted
                // left by 24 would give a negative int that sign-extends when widened, so {0x80,
                // 0, 0, 0} would come out negative instead of 2147483648.
                return (b[0] & 0xFFL) << 24
                        | (b[1] & 0xFFL) << 16
                        | (b[2] & 0xFFL) << 8
                        | (b[3] & 0xFFL);
            case 5:
                return (b[0] & 0xFFL) << 32
                        | (b[1] & 0xFFL) << 24
                        | (b[2] & 0xFFL) << 16
                        | (b[3] & 0xFFL) << 8
                        | (b[4] & 0xFFL);
            case 6:
                return (b[0] & 0xFFL) << 40
                        | (b[1] & 0xFFL) << 32
                        | (b[2] & 0xFFL) << 24
                        | (b[3] & 0xFFL) << 16
                        | (b[4] & 0xFFL) << 8
                        | (b[5] & 0xFFL);
            case 7:
                return (b[0] & 0xFFL) << 48
                        | (b[1] & 0xFFL) << 40
                        | (b[2] & 0xFFL) << 32
                        | (b[3] & 0xFFL) << 24
                        | (b[4] & 0xFFL) << 16
                        | (b[5] & 0xFFL) << 8
                        | (b[6] & 0xFFL);
            case 8:
                return (b[0] & 0xFFL) << 56
                        | (b[1] & 0xFFL) << 48
                        | (b[2] & 0xFFL) << 40
                        | (b[3] & 0xFFL) << 32
                        | (b[4] & 0xFFL) << 24
                        | (b[5] & 0xFFL) << 16
                        | (b[6] & 0xFFL) << 8
                        | (b[7] & 0xFFL);
        }
        return 0;
    }

    public static MeasureData formatMeasureDataValue(byte[] data) {
        MeasureData measureData = new MeasureData();
        // The frame must hold at least 13 bytes: bytes 8 to 11 carry the reading least significant
        // byte first, and byte 12 the matrix type.
        byte low = data[8];
        byte low1 = data[9];
        byte low2 = data[10];
        byte high = data[11];
        byte type = data[12];
        // The four bytes are reversed into big-endian order for toInt. For example, bytes 8 to 11
        // of 0x7B, 0x00, 0x00, 0x00 become {0x00, 0x00, 0x00, 0x7B}, which is 123 and is read as
        // 12.3 after the division by ten below.
        byte[] dataByte = {high, low2, low1, low};
        int value = toInt(dataByte);
        LogUtils.e("Value", dataByte, ConvertUtils.bytes2HexString(dataByte), value / 10.0);
        // Four values just above Integer.MIN_VALUE are status codes, not readings: the first three
        // make the method return null, which callers must handle, and the fourth yields a reading
        // of 0 with the PLASTIC type in place of the frame's type byte.
        switch (value) {
            case -2147483647:
                LogUtils.d("Value", "非正常数据");
                return null;
            case -2147483646:
                LogUtils.d("Value", "非正常数据");
                return null;
            case -2147483645:
                LogUtils.d("Value", "非正常数据");
                return null;
            case -2147483644: // 塑料
                LogUtils.d("Value", "塑料");
                measureData.setValue(0);
                measureData.setType(AppConstant.MatrixType.PLASTIC);
                return measureData;
        }
        LogUtils.d("Value", "正常数据");
        // The raw value is in tenths; formatValue then rounds or truncates it, and the type byte
        // is stored as sent.
        measureData.setValue(formatValue(value / 10F));
        measureData.setType(type);
        return measureData;
    }

    public static String getMatrixType(int type) {
        switch (type) {
            case AppConstant.MatrixType.IRON:
                return StringUtils.getString(R.string.matrix_iron);
            case AppConstant.MatrixType.ALUMINIUM:
                return StringUtils.getString(R.string.matrix_aluminium);
            case AppConstant.MatrixType.IRON_ZINC:
                return StringUtils.getString(R.string.matrix_iron_zinc);
            case AppConstant.MatrixType.PLASTIC:
                return StringUtils.getString(R.string.matrix_plastic);
            case AppConstant.MatrixType.IRON_POWDER_PUTTY:
                return StringUtils.getString(R.string.matrix_iron_powder_putty);
        }
        // Any type code not listed above falls back to the placeholder "- -".
        return "- -";
    }

    /**
     * Same levels as getSpecialtyResult(int) but with the shorter strings, and "- -" for an
     * unmatched level.
     */
    public static String getSimpleResult(int result) {
        switch (result) {
            case AppConstant.MeasureResultLimit.NORMAL:
                return StringUtils.getString(R.string.normal);
            case AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT:
                return StringUtils.getString(R.string.out_down_limit);
            case AppConstant.MeasureResultLimit.OUT_UP_LIMIT:
                return StringUtils.getString(R.string.out_up_limit);
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT:
                return StringUtils.getString(R.string.severely_out_down_limit);
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT:
                return StringUtils.getString(R.string.severely_out_up_limit);
        }
        return "- -";
    }

    /**
     * Uses the _str string variants and returns an empty string, not "- -", for any other level.
     */
    public static String getSpecialtyResult(int result) {
        switch (result) {
            case AppConstant.MeasureResultLimit.NORMAL:
                return StringUtils.getString(R.string.normal);
            case AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT:
                return StringUtils.getString(R.string.out_down_limit_str);
            case AppConstant.MeasureResultLimit.OUT_UP_LIMIT:
                return StringUtils.getString(R.string.out_up_limit_str);
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT:
                return StringUtils.getString(R.string.severely_out_down_limit_str);
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT:
                return StringUtils.getString(R.string.severely_out_up_limit_str);
        }
        return "";
    }

    /**
     * The value is ignored for UNKNOWN and PLASTIC types; formatMeasureDataValue stores 0 for
     * plastic, and either type shows "- -".
     */
    public static String getFormatValue(int type, float value) {
        switch (type) {
            case AppConstant.MatrixType.UNKNOWN:
            case AppConstant.MatrixType.PLASTIC:
                return "- -";
            default:
                return formatValueStr(value);
        }
    }

    // 格式化数值，-10到100之间保留1位小数，否则取整
    public static float formatValue(float value) {
        // new BigDecimal(float) holds the float's exact binary value, and HALF_UP at one decimal
        // then turns, for example, 12.34 into 12.3 and 5.06 into 5.1.
        if (value > -10 && value < 100) {
            return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else if (value <= -10 || value >= 100) {
            // Outside (-10, 100) the cast truncates toward zero: 123.4 becomes 123 and -15.7
            // becomes -15.
            return (int) value;
        }
        // Reached only by NaN, for which every comparison above is false; it is returned
        // unchanged.
        return value;
    }

    public static String formatValueStr(float value) {
        // Uses the same bounds as formatValue, so a value it produced prints as an integer outside
        // (-10, 100), e.g. "123", and with Java's float formatting inside, e.g. "12.3" or "5.0".
        if (value <= -10 || value >= 100) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    /**
     * Returns a color resource id, not a color value, so callers must resolve it; unlisted levels
     * fall back to the common text color.
     */
    public static int getResultColor(int result) {
        switch (result) {
            case AppConstant.MeasureResultLimit.NORMAL: // 绿色
                return R.color.measure_result_green;
            case AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT:
            case AppConstant.MeasureResultLimit.OUT_UP_LIMIT: // 黄色
                return R.color.measure_result_yellow;
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT:
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT: // 红色
                return R.color.measure_result_red;
            default:
                return R.color.common_text_color;
        }
    }

    /**
     * Returns a string resource id; an unmatched car type gives 0, which callers have to check
     * before resolving it as a resource.
     */
    public static int getCarType(int carType) {
        switch (carType) {
            case AppConstant.CarType.TYPE_SEDAN:
                return R.string.car_type_sedan;
            case AppConstant.CarType.TYPE_SUV:
                return R.string.car_type_suv;
            case AppConstant.CarType.TYPE_MPV:
                return R.string.car_type_mpv;
        }
        return 0;
    }

    /**
     * Covers every part index that getSpecialtyDefaultData creates; any other index gives an empty
     * string.
     */
    public static String getCarPartName(int part) {
        switch (part) {
            case AppConstant.CarPartIndex.FRONT_COVER:
                return StringUtils.getString(R.string.car_part_front_cover);
            case AppConstant.CarPartIndex.LEFT_FRONT_FENDER:
                return StringUtils.getString(R.string.car_part_left_front_fender);
            case AppConstant.CarPartIndex.LEFT_A_PILLAR:
                return StringUtils.getString(R.string.car_part_left_a_pillar);
            case AppConstant.CarPartIndex.LEFT_FRONT_DOOR:
                return StringUtils.getString(R.string.car_part_left_front_door);
            case AppConstant.CarPartIndex.LEFT_B_PILLAR:
                return StringUtils.getString(R.string.car_part_left_b_pillar);
            case AppConstant.CarPartIndex.LEFT_BACK_DOOR:
                return StringUtils.getString(R.string.car_part_left_back_door);
            case AppConstant.CarPartIndex.LEFT_C_PILLAR:
                return StringUtils.getString(R.string.car_part_left_c_pillar);
            case AppConstant.CarPartIndex.LEFT_BACK_FENDER:
                return StringUtils.getString(R.string.car_part_left_back_fender);
            case AppConstant.CarPartIndex.LEFT_D_PILLAR:
                return StringUtils.getString(R.string.car_part_left_d_pillar);
            case AppConstant.CarPartIndex.BACK_COVER:
                return StringUtils.getString(R.string.car_part_back_cover);
            case AppConstant.CarPartIndex.RIGHT_D_PILLAR:
                return StringUtils.getString(R.string.car_part_right_d_pillar);
            case AppConstant.CarPartIndex.RIGHT_BACK_FENDER:
                return StringUtils.getString(R.string.car_part_right_back_fender);
            case AppConstant.CarPartIndex.RIGHT_C_PILLAR:
                return StringUtils.getString(R.string.car_part_right_c_pillar);
            case AppConstant.CarPartIndex.RIGHT_BACK_DOOR:
                return StringUtils.getString(R.string.car_part_right_back_door);
            case AppConstant.CarPartIndex.RIGHT_B_PILLAR:
                return StringUtils.getString(R.string.car_part_right_b_pillar);
            case AppConstant.CarPartIndex.RIGHT_FRONT_DOOR:
                return StringUtils.getString(R.string.car_part_right_front_door);
            case AppConstant.CarPartIndex.RIGHT_A_PILLAR:
                return StringUtils.getString(R.string.car_part_right_a_pillar);
            case AppConstant.CarPartIndex.RIGHT_FRONT_FENDER:
                return StringUtils.getString(R.string.car_part_right_front_fender);
            case AppConstant.CarPartIndex.TOP:
                return StringUtils.getString(R.string.car_part_top);
        }
        return "";
    }

    public static SpecialtyInfo createSpecialtyInfo(int carType, int viewMode) {
        // The record starts open and stamped with the current time in milliseconds; its data holds
        // one ungraded entry per body part.
        SpecialtyInfo specialtyInfo = new SpecialtyInfo();
        specialtyInfo.setIsOpen(true);
        specialtyInfo.setCarType(carType);
        specialtyInfo.setViewMode(viewMode);
        specialtyInfo.setCrateTime(TimeUtils.getNowMills());
        specialtyInfo.setData(getSpecialtyDefaultData(carType));
        return specialtyInfo;
    }

    public static int getSpecialtyResult(List<SpecialtyInfo.MeasureData.Value> values) {
        // Grades each value and keeps the numerically largest result constant, so which level
        // dominates depends on how the MeasureResultLimit values are ordered; a null or empty list
        // stays UNKNOWN.
        int maxResult = AppConstant.MeasureResultLimit.UNKNOWN;
        if (values != null) {
            for (SpecialtyInfo.MeasureData.Value value : values) {
                // This starting level is overwritten by every branch below.
                int result = AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT;
                // The checks run in order: UNKNOWN and PLASTIC types are never graded,
                // IRON_POWDER_PUTTY counts as severely over the upper limit whatever its value,
                // and both upper checks come first, so a value meets the lower thresholds only
                // once it is below DEFAULT_OUT_UP_LIMIT.
                if (value.getType() == AppConstant.MatrixType.UNKNOWN || value.getType() == AppConstant.MatrixType.PLASTIC) {
                    result = AppConstant.MeasureResultLimit.UNKNOWN;
                } else if (value.getValue() >= AppConstant.Config.DEFAULT_SEVERELY_OUT_UP_LIMIT
                        || value.getType() == AppConstant.MatrixType.IRON_POWDER_PUTTY) {
                    result = AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT;
                } else if (value.getValue() >= AppConstant.Config.DEFAULT_OUT_UP_LIMIT) {
                    result = AppConstant.MeasureResultLimit.OUT_UP_LIMIT;
                } else if (value.getValue() <= AppConstant.Config.DEFAULT_SEVERELY_OUT_DOWN_LIMIT) {
                    result = AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT;
                } else if (value.getValue() <= AppConstant.Config.DEFAULT_OUT_DOWN_LIMIT) {
                    result = AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT;
                } else {
                    result = AppConstant.MeasureResultLimit.NORMAL;
                }
                if (result > maxResult) {
                    maxResult = result;
                }
            }
        }
        return maxResult;
    }

    public static List<SpecialtyInfo.MeasureData> getSpecialtyDefaultData(int carType) {
        // Parts are added in a fixed order: front cover, the left side from front to back, back
        // cover, the right side from back to front, then TOP. A sedan gets 17 entries and any
        // other car type 19, since only non-sedans get LEFT_D_PILLAR and RIGHT_D_PILLAR.
        List<SpecialtyInfo.MeasureData> datas = new ArrayList<>();
        // Each part calls getSpecialtyDefaultValueData for its own new list, so editing one part's
        // values never changes another's; every part starts at result UNKNOWN.
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.FRONT_COVER, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_FRONT_FENDER, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_A_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_FRONT_DOOR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_B_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_BACK_DOOR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_C_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_BACK_FENDER, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        if (carType != AppConstant.CarType.TYPE_SEDAN) // 三厢车，无D柱
            datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.LEFT_D_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.BACK_COVER, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        if (carType != AppConstant.CarType.TYPE_SEDAN) // 三厢车，无D柱
            datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_D_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_BACK_FENDER, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_C_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_BACK_DOOR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_B_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_FRONT_DOOR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_A_PILLAR, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.RIGHT_FRONT_FENDER, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        datas.add(new SpecialtyInfo.MeasureData(AppConstant.CarPartIndex.TOP, AppConstant.MeasureResultLimit.UNKNOWN, getSpecialtyDefaultValueData()));
        return datas;
    }

    public static List<SpecialtyInfo.MeasureData.Value> getSpecialtyDefaultValueData() {
        List<SpecialtyInfo.MeasureData.Value> values = new ArrayList<>();
        // Six placeholder slots per part, each with type UNKNOWN and value 0, which
        // getSpecialtyResult(List) grades as UNKNOWN.
        for (int i = 0; i < 6; i++) {
            values.add(new SpecialtyInfo.MeasureData.Value(AppConstant.MatrixType.UNKNOWN, 0));
        }
        return values;
    }

    public static boolean isApi33() {
        // TIRAMISU is API level 33.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
