/*
 * Builds gauge frames by hand and checks two rules. BleUtils.checkData accepts a frame of at least
 * 15 bytes whose first two bytes match. MyUtils.formatMeasureDataValue reads bytes 8 to 11 as a
 * little-endian int of tenths, with byte 12 as the type.
 */
package com.pridalin.thickness.other;

import com.pridalin.thickness.AppTestCase;
import com.pridalin.thickness.other.bean.MeasureData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gauge's frames: checkData (package access) lets through, formatMeasureDataValue reads. */
public class FrameRulesTest extends AppTestCase {

    private static byte[] frame(int length, int value, int type) {
        byte[] f = new byte[length];
        f[0] = (byte) 0xAB;
        f[1] = 0x44;
        // Little-endian: the low byte of value goes to index 8.
        for (int i = 0; i < 4; i++) f[8 + i] = (byte) (value >> (8 * i));
        f[12] = (byte) type;
        return f;
    }

    @Test
    public void checkDataNeedsFifteenBytesAndHeader() {
        BleUtils ble = BleUtils.getInstance();
        assertTrue(ble.checkData(frame(15, 0, 1)));
        assertTrue(ble.checkData(frame(20, 0, 1)));
        assertFalse(ble.checkData(frame(14, 0, 1)));
        assertFalse(ble.checkData(null));
        byte[] f = frame(15, 0, 1);
        f[0] = (byte) 0xAC;
        assertFalse(ble.checkData(f));
        f = frame(15, 0, 1);
        f[1] = 0x45;
        assertFalse(ble.checkData(f));
    }

    @Test
    public void valueIsTenthsLittleEndianWithTypeAndMarkers() {
        // 70001 tenths is 7000.1. That is above 100, so the fraction is dropped, as RulesTest
        // shows formatValue does, giving 7000.
        MeasureData d = MyUtils.formatMeasureDataValue(frame(15, 70001, 5));
        assertEquals(7000f, d.getValue(), 0f);
        assertEquals(5, d.getType());
        // Integer.MIN_VALUE + 1 to + 3 give no reading (null). MIN_VALUE + 4 gives value 0, with
        // type 4 in place of the frame's type 1.
        for (int i = 1; i <= 3; i++) assertNull(MyUtils.formatMeasureDataValue(frame(15, Integer.MIN_VALUE + i, 1)));
        d = MyUtils.formatMeasureDataValue(frame(15, Integer.MIN_VALUE + 4, 1));
        assertEquals(0f, d.getValue(), 0f);
        assertEquals(4, d.getType());
    }
}
