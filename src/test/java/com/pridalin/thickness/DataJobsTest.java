/*
 * Checks the app's database layer through DBUtils and the greenDAO session. A first launch must
 * create one preset simple group. Saved gauge, car and group readings must survive restarts and a
 * schema upgrade. The device and car-record lookups must keep their rules. Most checks snapshot
 * whole tables as Gson JSON before a restart or upgrade and compare them after, so any changed,
 * lost or added row fails. Each test begins with launch().
 */
package com.pridalin.thickness;

import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.pridalin.thickness.app.AppApplication;
import com.pridalin.thickness.db.DBHelper;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.DaoMaster;
import com.pridalin.thickness.db.dao.DaoSession;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.MyUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class DataJobsTest extends AppTestCase {

    /**
     * Looked up on every call rather than cached, so it follows whichever application instance is
     * current after launch() or restart().
     */
    private static DaoSession session() {
        return AppApplication.getInstance().mDaoSession;
    }

    /** Every row of the three tables, as text. */
    private static String rows() {
        // Device, simple and car tables are serialized in this fixed order; two snapshots are
        // equal only when every row and every field match.
        return new Gson().toJson(Arrays.asList(session().getDeviceInfoDao().loadAll(),
                session().getSimpleInfoDao().loadAll(), session().getSpecialtyInfoDao().loadAll()));
    }

    /**
     * Creation time of the test car record. DBUtils.getSpecialtyInfo(long) finds the record by
     * this value, and carRecordLookups shows that a time one millisecond off finds nothing.
     */
    private static final long CAR_TIME = 1700000000000L;

    /** The bound gauge, the car record and the simple group as the app finds them. */
    private static String readBack() {
        // Same order as the list saveReadings returns (device, group, car), so the two JSON
        // strings can be compared directly.
        return new Gson().toJson(Arrays.asList(DBUtils.getBindingDevice(), DBUtils.getSimpleInfo(), DBUtils.getSpecialtyInfo(CAR_TIME)));
    }

    /** Saves a bound gauge, a car record and the simple group, both with readings; returns them as text. */
    private static String saveReadings() {
        // Saved as bound (last argument true), so getBindingDevice returns it; the RSSI is kept as
        // text.
        DeviceInfo device = new DeviceInfo("C4:7F:51:00:00:01", "TG-01", "-58", true);
        assertTrue(DBUtils.saveDevice(device));
        SpecialtyInfo car = MyUtils.createSpecialtyInfo(1, 0);
        car.setCrateTime(CAR_TIME);
        car.setPlateNumber("京A12345");
        // Gives the measurement at index 2 two values, so a record with nested readings is stored
        // and read back.
        car.getData().get(2).setValues(new ArrayList<>(Arrays.asList(
                new SpecialtyInfo.MeasureData.Value(1, 123.4f), new SpecialtyInfo.MeasureData.Value(2, 356f))));
        car.getData().get(2).setResult(4);
        assertTrue(DBUtils.saveSpecialtyInfo(car));
        // Starts from the stored group, the preset one on a fresh launch, and overwrites slot 0
        // instead of creating a group, so the simple table keeps a single row.
        SimpleInfo group = DBUtils.getSimpleInfo();
        SimpleInfo.MeasureData reading = new SimpleInfo.MeasureData(0, 180.5f);
        reading.setResult(2);
        group.getData().set(0, reading);
        // Position 1 and max 180.5 agree with the single reading in slot 0; readBack must return
        // these fields unchanged.
        group.setCurrentPosition(1);
        group.setMax_value(180.5f);
        assertTrue(DBUtils.saveSimpleInfo(group));
        return new Gson().toJson(Arrays.asList(device, group, car));
    }

    @Test
    public void presetGroupOnceAndDataKeptAcrossStarts() throws Exception {
        launch();
        SimpleInfo preset = DBUtils.getSimpleInfo();
        assertEquals("Group1", preset.getGroupName());
        assertEquals(50, preset.getMaxCount());
        // Preset limits, highest first: severely over 350, over 170, under 30, severely under 0.
        assertEquals(Arrays.asList(350, 170, 30, 0), Arrays.asList(preset.getSeverely_out_up_limit(),
                preset.getOut_up_limit(), preset.getOut_down_limit(), preset.getSeverely_out_down_limit()));
        // All 50 slots start empty, marked by type and result -1.
        assertEquals(50, preset.getData().size());
        for (SimpleInfo.MeasureData slot : preset.getData()) {
            assertEquals(-1, slot.getType());
            assertEquals(-1, slot.getResult());
        }
        String saved = saveReadings();
        String all = rows();
        // The restart must neither re-create the preset nor alter saved rows, so both the DBUtils
        // view and the raw tables must match.
        restart();
        assertEquals(saved, readBack());
        assertEquals(all, rows());
        // a car record with readings handed on as a Serializable comes back whole
        SpecialtyInfo car = DBUtils.getSpecialtyInfo(CAR_TIME);
        // Java serialization round trip of a car record read from the database; comparing Gson
        // JSON checks the nested readings field by field.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(car);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(new Gson().toJson(car), new Gson().toJson(back));
        // preferences lost but the group is there: it is still not reset
        SPUtils.getInstance().remove("IS_INIT_PRESET_DATA");
        restart();
        assertEquals(all, rows());
    }

    @Test
    public void upgradeKeepsTheRowsOfAllTables() {
        launch();
        saveReadings();
        String saved = rows();
        // Calls onUpgrade by hand, from the current schema version to one past it, on a writable
        // database from a fresh helper.
        DBHelper helper = new DBHelper(app());
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        restart();
        assertEquals(saved, rows());

        // Car count kept to compare after the second upgrade.
        long cars = session().getSpecialtyInfoDao().count();
        // an older DEVICE_INFO without the IS_BINDING column: the row comes over, not bound
        db.execSQL("CREATE TABLE OLD AS SELECT MAC, NAME, RSSI FROM DEVICE_INFO");
        db.execSQL("DROP TABLE DEVICE_INFO");
        db.execSQL("ALTER TABLE OLD RENAME TO DEVICE_INFO");
        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        restart();
        List<DeviceInfo> devices = session().getDeviceInfoDao().loadAll();
        assertEquals(1, devices.size());
        assertEquals("TG-01", devices.get(0).getName());
        assertFalse(devices.get(0).getIsBinding());
        assertEquals(1, session().getSimpleInfoDao().count());
        assertEquals(cars, session().getSpecialtyInfoDao().count());
        helper.close();
    }

    @Test
    public void deviceLookups() {
        launch();
        // With no device saved there is no bound device, yet deleteBindingDevice still reports
        // success.
        assertNull(DBUtils.getBindingDevice());
        assertTrue(DBUtils.deleteBindingDevice());
        DeviceInfo other = new DeviceInfo("C4:7F:51:00:00:02", "TG-02", "-70", false);
        DBUtils.saveDevice(other);
        DBUtils.saveDevice(new DeviceInfo("C4:7F:51:00:00:01", "TG-01", "-58", true));
        assertEquals("TG-01", DBUtils.getBindingDevice().getName());
        // Same MAC as the bound gauge: the save replaces its row, so the count stays 2 and the
        // RSSI becomes -40.
        DBUtils.saveDevice(new DeviceInfo("C4:7F:51:00:00:01", "TG-01", "-40", true));
        assertEquals(2, session().getDeviceInfoDao().count());
        assertEquals("-40", DBUtils.getBindingDevice().getRssi());
        // Deleting the bound gauge leaves the unbound TG-02 in place.
        assertTrue(DBUtils.deleteBindingDevice());
        assertNull(DBUtils.getBindingDevice());
        assertEquals(1, session().getDeviceInfoDao().count());
        assertTrue(DBUtils.deleteDevice(other));
        assertEquals(0, session().getDeviceInfoDao().count());
    }

    @Test
    public void carRecordLookups() {
        launch();
        // the measuring page opens the open record on start; none open means a new one is made and kept
        for (SpecialtyInfo info : DBUtils.getSpecialtyInfo()) DBUtils.deleteSpecialtyInfo(info);
        // With the table emptied, this call must create a record, save it (it has an id) and mark
        // it open; the next call returns that same record.
        SpecialtyInfo open = DBUtils.getSpecialtyInfoOpen();
        assertTrue(open.getIsOpen());
        assertNotNull(open.getId());
        assertEquals(open.getId(), DBUtils.getSpecialtyInfoOpen().getId());
        SpecialtyInfo closed = MyUtils.createSpecialtyInfo(2, 1);
        // One minute (60000 ms) older than the open record and saved with false, so the open
        // lookup still returns the first record.
        closed.setCrateTime(open.getCrateTime() - 60000);
        DBUtils.saveSpecialtyInfo(closed, false);
        assertEquals(open.getId(), DBUtils.getSpecialtyInfoOpen().getId());
        assertEquals(closed.getId(), DBUtils.getSpecialtyInfo(closed.getCrateTime()).getId());
        assertEquals(2, DBUtils.getSpecialtyInfo(closed.getCrateTime()).getCarType());
        // Lookup by creation time matches exactly: one millisecond earlier gives null.
        assertNull(DBUtils.getSpecialtyInfo(closed.getCrateTime() - 1));
        // The open record plus the closed one.
        assertEquals(2, DBUtils.getSpecialtyInfo().size());
    }
}
