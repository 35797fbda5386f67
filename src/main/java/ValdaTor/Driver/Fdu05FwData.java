/*
 * Fetches a data block from the sensor through ISensor.WriteFWData, decodes it field by field into
 * FW_DATA_INTERNAL, and converts that into the public FW_DATA form. Read(boolean[]) is the entry
 * point: it calls Read(FW_DATA, boolean[]), which calls Read(FW_DATA_INTERNAL) to fill and parse
 * the raw buffer, then turns fixed-point cross points into floats and supplies defaults for fields
 * that older block versions lack. On success the decoded fields are kept in m_fwData, which
 * GetFwData returns. The nested classes mirror the block layout, and their static length methods
 * add up the byte size used to allocate the buffer.
 */
package ValdaTor.Driver;

public class Fdu05FwData {
    private FW_DATA m_fwData;
    private ISensor m_device;
    /**
     * Holds exactly SGDEV_SN_LEN + 1 = 16 bytes copied from the constructor argument.
     */
    byte[] m_deviceSN;
    /**
     * Raw bytes of the most recent fetch, replaced by each call to Read(FW_DATA_INTERNAL) and
     * exposed through GetFwDataInternalBuffer.
     */
    byte[] buffer;
    public static final int BACKGROUND_IMAGE_WIDTH = 150;
    public static final int BACKGROUND_IMAGE_HEIGHT = 100;
    private static final int XBOX = 30;
    private static final int YBOX = 40;
    /**
     * The cross-point grid has one more point than boxes on each axis, giving 31 columns by 41
     * rows = 1271 points.
     */
    private static final int XPOINT = XBOX + 1;
    private static final int YPOINT = YBOX + 1;
    private static final int SGDEV_SN_LEN = 15;
    private static final int BLC_NUM_OF_REGIONS = 16;
    private static final int SIZE_OF_BLEND_CURVE = 256;
    /**
     * Blocks whose version is at least this value also carry gain_value and checksum; version 2
     * adds only sharpness and lower-part enhancement.
     */
    private static final int FW_DATA_VERSION = 3;
    private static final int FWDATA_DEFAULT_SHARPNESS_LEVEL = 6;
    private static final int FWDATA_DEFAULT_SHARPNESS_MIN = 10;
    private static final int FWDATA_DEFAULT_SHARPNESS_MAX = 30;
    private static final int FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_POS = 200;
    private static final int FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_LEVEL = 5;
    /**
     * Used as gain_value whenever the block version is below FW_DATA_VERSION.
     */
    private static final int FWDATA_DEAULT_GAIN_VALUE = 8;

    /**
     * deviceSN must hold at least 16 bytes, or the copy loop throws
     * ArrayIndexOutOfBoundsException; bytes past the sixteenth are ignored.
     */
    public Fdu05FwData(ISensor sensor, byte[] deviceSN) {
        m_device = sensor;
        m_deviceSN = new byte[SGDEV_SN_LEN+1];
        for(int i=0; i<m_deviceSN.length; i++) {
            m_deviceSN[i] = deviceSN[i];
        }

        m_fwData = new FW_DATA();
    }

    /**
     * Four shorts in the order x, y, width, height, matching the order Read(FW_DATA_INTERNAL)
     * decodes them.
     */
    public static class SENSOR_WINDOW {
        short x;
        short y;
        short width;
        short height;

        public static int length() {
            return (DataConversion.shortLength * 4);
        }
    }

    /**
     * Fixed-point number as stored in the block: a whole part plus hundredths, which
     * ConvertToPoint combines into one float.
     */
    private static class DECIMAL_ {
        short integer;
        byte fraction;

        public static int length() {
            return DataConversion.shortLength + DataConversion.byteLength;
        }
    };

    private static class Point_ {
        float x;
        float y;

        public static int length() {
            return (DataConversion.floatLength * 2);
        }
    };

    private static class SHARPNESS
    {
        byte	min;
        byte	max;
        byte	level;

        public static int length() {
            return (DataConversion.byteLength * 3);
        }
    };

    private static class LOWER_PART_ENHANCEMENT
    {
        short pos;
        byte level;

        public static int length() {
            return (DataConversion.byteLength + DataConversion.shortLength);
        }
    };

    /**
     * Wire form of one cross point; the constructor allocates both coordinates so the parser can
     * assign into them without null checks.
     */
    private static class DECIMAL_POINT {
        DECIMAL_ x;
        DECIMAL_ y;

        public DECIMAL_POINT() {
            super();
            x = new DECIMAL_();
            y = new DECIMAL_();
        }

        public static int length() {
            return (DECIMAL_.length() * 2);
        }
    };

    /**
     * Inner class, so creating one needs an enclosing Fdu05FwData instance; it holds the decoded
     * form with float cross points.
     */
    public class FW_DATA {
        short version;
        int reserved;
        SENSOR_WINDOW window;
        short[] offset_values = new short[BLC_NUM_OF_REGIONS];
        Point_[][] cross_points;
        byte[][] background_image;
        short exposure_time;			//	Exposure Time
        short mean_value_blend;
        byte[] blend_curve;
        SHARPNESS sharpness;
        LOWER_PART_ENHANCEMENT lower_part_enhancement;
        short gain_value;
        short checksum;

        public FW_DATA() {
            window = new SENSOR_WINDOW();
            offset_values = new short[BLC_NUM_OF_REGIONS];
            // Rows are indexed by YPOINT and columns by XPOINT, the same order ConvertToPoint and
            // the parser walk.
            cross_points = new Point_[YPOINT][XPOINT];

            for (int i = 0; i < YPOINT; i++) {
                for (int j = 0; j < XPOINT; j++) {
                    cross_points[i][j] = new Point_();
                }
            }
            // The first index runs over BACKGROUND_IMAGE_WIDTH, and the parser fills it in buffer
            // order, so the block holds 150 consecutive runs of 100 bytes.
            background_image = new byte[BACKGROUND_IMAGE_WIDTH][BACKGROUND_IMAGE_HEIGHT];
            blend_curve = new byte[SIZE_OF_BLEND_CURVE];
            sharpness = new SHARPNESS();
            lower_part_enhancement = new LOWER_PART_ENHANCEMENT();
        }

        /**
         * Sums the sizes of every field in declaration order, with cross points counted as two
         * floats each.
         */
        public int length() {
            return (DataConversion.shortLength +
                    DataConversion.intLength +
                    SENSOR_WINDOW.length() +
                    DataConversion.shortLength * BLC_NUM_OF_REGIONS +
                    Point_.length() * ((YBOX + 1) * (XBOX + 1)) +
                    DataConversion.byteLength * (BACKGROUND_IMAGE_WIDTH * BACKGROUND_IMAGE_HEIGHT) +
                    DataConversion.shortLength +
                    DataConversion.shortLength +
                    DataConversion.byteLength * SIZE_OF_BLEND_CURVE +
                    SHARPNESS.length() +
                    LOWER_PART_ENHANCEMENT.length() +
                    DataConversion.shortLength +
                    DataConversion.shortLength);
        }
    };

    /**
     * Mirrors FW_DATA but keeps cross points in their wire fixed-point form; only
     * Read(FW_DATA_INTERNAL) fills it.
     */
    private class FW_DATA_INTERNAL {
        short version;
        int reserved;
        SENSOR_WINDOW window;
        short[] offset_values = new short[BLC_NUM_OF_REGIONS];
        DECIMAL_POINT[][] cross_points;
        byte[][] background_image;
        short exposure_time;			//	Exposure Time
        short mean_value_blend;
        byte[] blend_curve;
        SHARPNESS sharpness;
        LOWER_PART_ENHANCEMENT lower_part_enhancement;
        short gain_value;
        short checksum;

        private FW_DATA_INTERNAL() {
            window = new SENSOR_WINDOW();
            offset_values = new short[BLC_NUM_OF_REGIONS];
            cross_points = new DECIMAL_POINT[YPOINT][XPOINT];

            for (int i = 0; i < YPOINT; i++) {
                for (int j = 0; j < XPOINT; j++) {
                    cross_points[i][j] = new DECIMAL_POINT();
                }
            }
            background_image = new byte[BACKGROUND_IMAGE_WIDTH][BACKGROUND_IMAGE_HEIGHT];
            blend_curve = new byte[SIZE_OF_BLEND_CURVE];
            sharpness = new SHARPNESS();
            lower_part_enhancement = new LOWER_PART_ENHANCEMENT();
        }

        /**
         * Determines how many bytes are fetched from the device: cross points count as two
         * DECIMAL_ values each, 1271 points in all, and the background image adds 150 × 100 =
         * 15000 bytes.
         */
        public int length() {
            return (DataConversion.shortLength +
                    DataConversion.intLength +
                    SENSOR_WINDOW.length() +
                    DataConversion.shortLength * BLC_NUM_OF_REGIONS +
                    DECIMAL_POINT.length() * ((YBOX + 1) * (XBOX + 1)) +
                    DataConversion.byteLength * (BACKGROUND_IMAGE_WIDTH * BACKGROUND_IMAGE_HEIGHT) +
                    DataConversion.shortLength +
                    DataConversion.shortLength +
                    DataConversion.byteLength * SIZE_OF_BLEND_CURVE +
                    SHARPNESS.length() +
                    LOWER_PART_ENHANCEMENT.length() +
                    DataConversion.shortLength +
                    DataConversion.shortLength);
        }
    };

    /**
     * Both grids must be fully allocated with YPOINT × XPOINT elements; for example integer 12
     * with fraction 34 gives 12 + 34 / 100 = 12.34.
     */
    private void ConvertToPoint(DECIMAL_POINT[][] src, Point_[][] dest) {
        for (int y = 0; y < YPOINT; y++) {
            for (int x = 0; x < XPOINT; x++) {
                dest[y][x].x = src[y][x].x.integer + (float)src[y][x].x.fraction / 100.0f;
                dest[y][x].y = src[y][x].y.integer + (float)src[y][x].y.fraction / 100.0f;
            }
        }
    }

    /**
     * Decodes into a fresh FW_DATA and copies it into m_fwData only when the fetch succeeded, so a
     * failed read leaves the previous data untouched.
     */
    public boolean Read(boolean[] blc_started) {
        FW_DATA cli = new FW_DATA();
        boolean ret = Read(cli, blc_started);
        if (ret) {
            m_fwData.version = cli.version;
            m_fwData.reserved = cli.reserved;
            // Copies references rather than contents, so m_fwData shares the window, arrays and
            // nested objects created for cli.
            m_fwData.window = cli.window;
            m_fwData.offset_values = cli.offset_values;
            m_fwData.cross_points = cli.cross_points;
            m_fwData.background_image = cli.background_image;
            m_fwData.exposure_time = cli.exposure_time;
            m_fwData.mean_value_blend = cli.mean_value_blend;
            m_fwData.blend_curve = cli.blend_curve;
            m_fwData.sharpness = cli.sharpness;
            m_fwData.lower_part_enhancement = cli.lower_part_enhancement;
            m_fwData.gain_value = cli.gain_value;
            m_fwData.checksum = cli.checksum;
        }
        return ret;
    }

    /**
     * Fields of data are overwritten even when the fetch fails; in that case dev still holds
     * zeros, so version 0 takes the default branch below.
     */
    public boolean Read(FW_DATA data, boolean[] blc_started) {
        FW_DATA_INTERNAL dev = new FW_DATA_INTERNAL();
        boolean ret = Read(dev);
        data.version = dev.version;
        data.window.x = dev.window.x;
        data.window.y = dev.window.y;
        data.window.width = dev.window.width;
        data.window.height = dev.window.height;
        for (int i = 0; i < BLC_NUM_OF_REGIONS; i++) {
            data.offset_values[i] = dev.offset_values[i];
        }
        ConvertToPoint(dev.cross_points, data.cross_points);
        // Assigns row references from dev, so data's rows become the arrays filled by the parser
        // instead of copies.
        for (int i = 0; i < dev.background_image.length; i++) {
            data.background_image[i] = dev.background_image[i];
        }
        data.exposure_time = dev.exposure_time;
        data.mean_value_blend = dev.mean_value_blend;
        // checksum is parsed only for version FW_DATA_VERSION and later, so older blocks report
        // zero here.
        data.checksum = dev.checksum;
        for (int i = 0; i < dev.blend_curve.length; i++) {
            data.blend_curve[i] = dev.blend_curve[i];
        }
        if (dev.version >= FW_DATA_VERSION) {
            data.sharpness.level = dev.sharpness.level;
            data.sharpness.min = dev.sharpness.min;
            data.sharpness.max = dev.sharpness.max;
            data.lower_part_enhancement.pos = dev.lower_part_enhancement.pos;
            data.lower_part_enhancement.level = dev.lower_part_enhancement.level;
            data.gain_value = dev.gain_value;
        } else if (dev.version >= 2) {
            data.sharpness.level = dev.sharpness.level;
            data.sharpness.min = dev.sharpness.min;
            data.sharpness.max = dev.sharpness.max;
            data.lower_part_enhancement.pos = dev.lower_part_enhancement.pos;
            data.lower_part_enhancement.level = dev.lower_part_enhancement.level;
            data.gain_value = FWDATA_DEAULT_GAIN_VALUE;
        } else {
            // Versions 0 and 1 carry none of these fields, so every one takes its constant
            // default.
            data.sharpness.level = FWDATA_DEFAULT_SHARPNESS_LEVEL;
            data.sharpness.min = FWDATA_DEFAULT_SHARPNESS_MIN;
            data.sharpness.max = FWDATA_DEFAULT_SHARPNESS_MAX;
            data.lower_part_enhancement.pos = (short) FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_POS;
            data.lower_part_enhancement.level = FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_LEVEL;
            data.gain_value = FWDATA_DEAULT_GAIN_VALUE;
        }
        // back to caller the status of BLC
        if (ret && blc_started != null) {
            // Reports false only after a successful fetch; on failure the array is left as the
            // caller passed it.
            blc_started[0] = false;
        }
        return ret;
    }

    /**
     * Allocates the buffer from FW_DATA_INTERNAL.length, fills it via WriteFWData with the write
     * flag false, then walks it with a running offset; each field's offset depends on every field
     * before it, so the parse order must match the layout.
     */
    boolean Read(FW_DATA_INTERNAL dev) {
        boolean ret = true;
        FW_DATA_INTERNAL in = new FW_DATA_INTERNAL();
        int length = in.length();
        buffer = new byte[length];

        // Any result other than SGFDX_ERROR_NONE aborts before parsing, leaving dev with its
        // constructor values.
        long result = m_device.WriteFWData(buffer, buffer.length, false);
        if (result != SGFDxErrorCode.SGFDX_ERROR_NONE) {
            return false;
        }

        int offset = 0;
        // Each multi-byte value is handed to DataConversion with its bytes in reverse order, the
        // byte at the higher address first.
        dev.version = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
        offset += DataConversion.shortLength;

        // Four bytes reversed the same way, from offset + 3 down to offset.
        dev.reserved = DataConversion.toInt(new byte[]{buffer[offset + 3], buffer[offset + 2], buffer[offset + 1], buffer[offset]});
        offset += DataConversion.intLength;

        dev.window.x = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
        dev.window.y = DataConversion.toShort(new byte[]{buffer[offset + 3], buffer[offset + 2]});
        dev.window.width = DataConversion.toShort(new byte[]{buffer[offset + 5], buffer[offset + 4]});
        dev.window.height = DataConversion.toShort(new byte[]{buffer[offset + 7], buffer[offset + 6]});
        offset += SENSOR_WINDOW.length();

        // Sixteen shorts, the value for region i starting at offset + 2 × i.
        for (int i = 0; i < dev.offset_values.length; i++) {
            dev.offset_values[i] = DataConversion.toShort(new byte[]{buffer[offset + 1 + (i * 2)], buffer[offset + (i * 2)]});
        }
        offset += (dev.offset_values.length * DataConversion.shortLength);

        // Each point takes six bytes: a two-byte whole part and a one-byte fraction for x, then
        // the same for y; after all 1271 points the offset has advanced 7626 bytes.
        for (int i_ = 0; i_ < YPOINT; i_++) {
            for (int j_ = 0; j_ < XPOINT; j_++) {
                dev.cross_points[i_][j_].x.integer =
                        DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
                dev.cross_points[i_][j_].x.fraction = buffer[offset + 2];
                dev.cross_points[i_][j_].y.integer = DataConversion.toShort(new byte[]{buffer[offset + 4], buffer[offset + 3]});
                dev.cross_points[i_][j_].y.fraction = buffer[offset + 5];
                offset += DataConversion.shortLength + DataConversion.byteLength + DataConversion.shortLength + DataConversion.byteLength;
            }
        }

        // Copies the image byte by byte in row-major order over the first index.
        for (int i_ = 0; i_ < BACKGROUND_IMAGE_WIDTH; i_++) {
            for (int j_ = 0; j_ < BACKGROUND_IMAGE_HEIGHT; j_++) {
                dev.background_image[i_][j_] = buffer[offset];
                offset += DataConversion.byteLength;
            }
        }

        dev.exposure_time = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
        offset += DataConversion.shortLength;

        dev.mean_value_blend = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
        offset += DataConversion.shortLength;

        // The blend curve is copied byte for byte, 256 entries.
        for (int i_ = 0; i_ < SIZE_OF_BLEND_CURVE; i_++) {
            dev.blend_curve[i_] = buffer[offset];
            offset += DataConversion.byteLength;
        }

        // sharpness & lower_part are added since version 2
        if (dev.version >= 2) {
            // Sharpness is read as level, min, max in that order, which differs from the field
            // declaration order min, max, level.
            dev.sharpness.level = buffer[offset];
            dev.sharpness.min = buffer[offset + 1];
            dev.sharpness.max = buffer[offset + 2];
            offset += SHARPNESS.length();

            dev.lower_part_enhancement.pos = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
            dev.lower_part_enhancement.level = buffer[offset + 2];
            offset += LOWER_PART_ENHANCEMENT.length();
        }

        // For version 2 these bytes are left unread and gain_value and checksum stay zero.
        if (dev.version >= FW_DATA_VERSION) {
            dev.gain_value = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
            offset += DataConversion.shortLength;

            dev.checksum = DataConversion.toShort(new byte[]{buffer[offset + 1], buffer[offset]});
            offset += DataConversion.shortLength;
        }

        // Reaching here always returns true, since only the fetch failure above returns false.
        return ret;
    }

    /**
     * Returns the object itself, not a copy, so callers see later successful reads.
     */
    public FW_DATA GetFwData() {
        return m_fwData;
    }

    /**
     * Null until the first fetch has been attempted.
     */
    public byte[] GetFwDataInternalBuffer() {
        return buffer;
    }

    /**
     * Returns the same object as GetFwData.
     */
    public FW_DATA getM_fwData() {
        return m_fwData;
    }

    /**
     * Replaces the stored object; a later successful Read copies fields into whatever object is
     * set here.
     */
    public void setM_fwData(FW_DATA m_fwData) {
        this.m_fwData = m_fwData;
    }
}
