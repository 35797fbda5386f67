/*
 * Maps status and error codes, held as strings, to text for log lines. Two tables are filled once
 * in the constructor: swTable, keyed by four-character uppercase hex status words with a
 * description and a constant name per entry, and afTable, keyed by decimal codes with one string
 * each. A lazily created shared instance serves both getters, whose int argument picks the table:
 * 2 for swTable, any other value for afTable.
 */
package app.emv;

import java.util.HashMap;

public class ResponseCodeTable
{
    /**
     * Raw map from status word to a two-element String[]: index 0 a description, index 1 a
     * constant name.
     */
    public HashMap swTable = new HashMap();
    /**
     * Raw map from decimal code string to a one-element String[].
     */
    public HashMap afTable = new HashMap();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    public static volatile ResponseCodeTable instance = null;

    /**
     * Both tables are complete before the constructor returns, so no caller of getInstance sees
     * partly filled maps.
     */
    public ResponseCodeTable()
    {
        initSwTable();

        initAfTable();
    }

    /**
     * The unlocked check skips synchronization once created; the check inside the lock keeps two
     * first callers from both constructing.
     */
    public static ResponseCodeTable getInstance()
    {
        if (instance == null)
            synchronized (ResponseCodeTable.class)
            {
                if (instance == null)
                    instance = new ResponseCodeTable();
            }
        return instance;
    }

    /**
     * final, so the call from the constructor cannot reach a subclass override.
     */
    public final void initAfTable()
    {
        //AF成功回应

        //失败回应

        afTable.put("0", new String[] { "AF_ERROR_CODE_OK" });
        // Keys are decimal text because EmvFlowHandler.onError turns its int into a string;
        // onError(1001) is looked up here.
        afTable.put("1001", new String[] { "AF_ERROR_CODE_FAILED" });

        //刷卡异常

        afTable.put("1002", new String[] { "AF_ERROR_CODE_READ_CARD_NUMBER" });
        afTable.put("1003", new String[] { "AF_ERROR_CODE_BLT_SERVICE_NOTOPEN" });
        afTable.put("1004", new String[] { "AF_ERROR_CODE_TRANS_REFUSE" });
        afTable.put("1005", new String[] { "AF_ERROR_CODE_TRANS_SERVICE_NOTALLOW" });
        afTable.put("1006", new String[] { "AF_ERROR_CODE_TRANS_EXCEPTION" });
        afTable.put("1007", new String[] { "AF_ERROR_CODE_SWIPER_IC" });
        afTable.put("1008", new String[] { "AF_ERROR_CODE_TRANSMITING" });

        //读取磁道数据异常

        afTable.put("2001", new String[] { "AF_ERROR_CODE_READ_TRACK1" });
        afTable.put("2002", new String[] { "AF_ERROR_CODE_READ_TRACK2" });
        afTable.put("2003", new String[] { "AF_ERROR_CODE_READ_TRACK3" });

        //发送命令异常

        afTable.put("2004", new String[] { "AF_ERROR_CODE_PARAM" });
        afTable.put("2005", new String[] { "AF_ERROR_CODE_OPERATE_MS_CARD" });
        afTable.put("2006", new String[] { "AF_ERROR_CODE_OPERATE_IC_CARD" });
        afTable.put("2007", new String[] { "AF_ERROR_CODE_NEED_SWIPER" });
        // 2008 is one of the codes EmvFlowHandler keeps off its dialogs; this name still appears
        // in the log.
        afTable.put("2008", new String[] { "AF_ERROR_CODE_NO_RECEIVE_DATA" });

        // 其它异常

        afTable.put("3001", new String[] { "AF_ERROR_CODE_NO_READ_FIRMWARE_FILE" });
        afTable.put("3002", new String[] { "AF_ERROR_CODE_GENERATE_QR_CODE" });
        afTable.put("3003", new String[] { "AF_ERROR_CODE_GET_DEVICEINFO" });
        afTable.put("3004", new String[] { "AF_ERROR_CODE_KEY_INITIALIZATION" });
        afTable.put("3005", new String[] { "AF_ERROR_CODE_KEY_SET_DEVICE_TIME" });
        afTable.put("3006", new String[] { "AF_ERROR_CODE_KEY_GET_DATE_TIME" });

        //异常

        afTable.put("4001", new String[] { "AF_ERROR_CODE_RETURN_DATA" });
        // Entries 4002, 4003, 4005, 9017 and 9018 hold a sentence rather than a constant name; the
        // getters return either kind unchanged.
        afTable.put("4002", new String[] { "new BLE name too long of calling setBluetoothDeviceName(), max 10" });
        afTable.put("4003", new String[] { "new device name too long of calling setDeviceTitleName(), max 16" });
        afTable.put("4004", new String[] { "AF_ERROR_CODE_PWD_LENGTH_PARAMETER_ERR" });
        afTable.put("4005", new String[] { "Device KSN setting too long of calling setDeviceKsn(), max 10" });
        afTable.put("4006", new String[] { "AF_ERROR_CODE_GET_DEVICE_BATTERY_PARAM_ERR" });
        afTable.put("4007", new String[] { "AF_ERROR_CODE_UPDATE_AID_EXIST" });

        //timeout error

        afTable.put("9001", new String[] { "AF_TIMEOUT_CODE_GETDEVICE_INFO" });
        afTable.put("9002", new String[] { "AF_TIMEOUT_CODE_GET59FIELD" });
        afTable.put("9003", new String[] { "AF_TIMEOUT_CODE_SEARCHCARD" });
        afTable.put("9004", new String[] { "AF_TIMEOUT_CODE_GETTRACK" });
        afTable.put("9005", new String[] { "AF_TIMEOUT_CODE_GETMAC" });
        afTable.put("9006", new String[] { "AF_TIMEOUT_CODE_ENC_PINBLOCK" });
        afTable.put("9007", new String[] { "AF_TIMEOUT_CODE_GET_PINBLOCK" });
        afTable.put("9008", new String[] { "AF_TIMEOUT_CODE_GET_MONEY" });
        afTable.put("9009", new String[] { "AF_TIMEOUT_CODE_SET_DATETIME" });
        afTable.put("9010", new String[] { "AF_TIMEOUT_CODE_PBOC_TWO" });
        afTable.put("9011", new String[] { "AF_TIMEOUT_CODE_ICCARD" });
        afTable.put("9012", new String[] { "AF_TIMEOUT_CODE_KEY_INITIALIZATION" });
        afTable.put("9013", new String[] { "AF_TIMEOUT_CODE_GET_DEVICE_LOG" });
        afTable.put("9014", new String[] { "AF_TIMEOUT_CODE_SET_BLUETOOTH_DEVICE_NAME" });
        afTable.put("9015", new String[] { "AF_TIMEOUT_CODE_SET_DEVICE_TITLE_NAME" });
        afTable.put("9016", new String[] { "AF_TIMEOUT_CODE_SET_DEVICE_KSN" });
        afTable.put("9017", new String[] { "timout of calling setDateTime()" });
        afTable.put("9018", new String[] { "timout of calling getDateTime()"  });

        afTable.put("9019", new String[] { "AF_TIMEOUT_CODE_AID_UPDATED_DATE_TIME" });
        afTable.put("9020", new String[] { "AF_TIMEOUT_CODE_GET_EMV_DATA_LIST" });

    }

    public final void initSwTable()
    {
        // getSwDescription returns index 0 of these entries, getAfDescription with i == 2 returns
        // index 1.
        swTable.put("9000", new String[]{"正常结束", "SW_OK"});
        swTable.put("9099", new String[]{"正常结束", "SW_OK_APP"});

        // Lookup is by exact key, so only 6100 itself matches; 6105 yields unknown.
        swTable.put("6100", new String[]{"返回数据+61XX, 剩余数据长度", "SW_DATA_LEFT"});
        swTable.put("6C00", new String[]{"返回6CXX，剩余数据长度", "SW_DATA_LEN"});

        // Equals EmvFlowHandler.blockedSw, which shows the APPLICATION BLOCKED dialog; this text
        // is only logged.
        swTable.put("6283", new String[]{"应用锁定或选择文件无效", "SW_INVALID_FILE"});
        swTable.put("63C0", new String[]{"返回0x63CX, 检验错误, 剩余X次尝试次数", "SW_PIN_CNT"});
        swTable.put("6481", new String[]{"蓝牙通信失败", "SW_BLUE_FAILED"});
        swTable.put("6581", new String[]{"操作FLASH失败", "SW_OP_FLASH_FAILED"});
        swTable.put("6700", new String[]{"数据域错误，包括Lc长度错误，对数据区数据解密结果错误", "SW_LCLE_ERROR"});
        swTable.put("6981", new String[]{"文件类型不匹配", "SW_FILETYPE_ERROR"});
        swTable.put("6982", new String[]{"安全状态不满足", "SW_AC_ERROR"});
        swTable.put("6983", new String[]{"秘钥已经被锁住", "SW_KEY_LOCKED"});
        swTable.put("6984", new String[]{"未取得随机数", "SW_NEED_RANDOM"});
        swTable.put("6985", new String[]{"使用条件不满足以及应用临时锁定", "SW_USE_CONDITION_ERROR"});

        swTable.put("6988", new String[]{"安全报文数据项不正确", "SW_MAC_ERROR"});
        swTable.put("6989", new String[]{"加解密处理异常", "SW_CRYPT_ERROR"});
        swTable.put("6A80", new String[]{"数据域参数不正确", "SW_DATA_ERROR"});
        // Equals unsupportedSw in EmvFlowHandler, which shows the Card Blocked dialog.
        swTable.put("6A81", new String[]{"功能不支持", "SW_UNSUPPORT"});
        swTable.put("6A82", new String[]{"没有找到文件", "SW_NO_FILE"});
        swTable.put("6A83", new String[]{"没有找到记录", "SW_NO_RECORD"});
        swTable.put("6A84", new String[]{"没有足够的空间", "SW_NO_SPACE"});
        swTable.put("6A86", new String[]{"P1,P2参数不正确", "SW_PARAM_ERROR"});
        swTable.put("6D00", new String[]{"不正确的INS", "SW_INS_ERROR"});
        swTable.put("6E00", new String[]{"不正确的CLA", "SW_CLA_ERROR"});
        swTable.put("6F00", new String[]{"未定义的错误(包括RSA计算的一些错误以及取响应的FLAG错误)", "SW_UNDEFINED"});

        swTable.put("9303", new String[]{"应用永久锁定", "SW_APP_LOCKED"});
        swTable.put("9403", new String[]{"密钥索引不支持", "SW_NO_KEY"});

        // 6900 and 6903 match cantDealSw and emptyListSw, which EmvFlowHandler only logs.
        swTable.put("6900", new String[]{"不能处理", "SW_CANT_DEAL"});
        swTable.put("6901", new String[]{"当前状态错误,指的是当前状态不符合预期要求", "SW_STATE_ERROR"});
        swTable.put("6902", new String[]{"关键数据缺失", "SW_DATA_LACK"});
        swTable.put("6903", new String[]{"终端候选列表为空", "SW_ENPTY_SAL_ERROR"});
        swTable.put("6904", new String[]{"模板格式错误", "SW_RCD_ERROR"});
        swTable.put("6905", new String[]{"GPO响应数据异常", "SW_GPO_RSP_ERROR"});
        swTable.put("6906", new String[]{"GAC响应数据异常", "SW_GAC_RSP_ERROR"});
        swTable.put("6907", new String[]{"数据缓存溢出", "SW_RDCACHE_ERROR"});
        swTable.put("6908", new String[]{"数据超出了本身的值域", "SW_DATA_AREA_ERROR"});
        swTable.put("6909", new String[]{"不允许服务", "SW_NO_SERVICE"});
        // Letters in keys are uppercase; a lowercase 690a would not match.
        swTable.put("690A", new String[]{"读卡模块传输错误", "SW_TRANS_ERROR"});
        swTable.put("690B", new String[]{"联机错误", "SW_ONLINE_ERROR"});
        swTable.put("690C", new String[]{"FCI格式错误", "SW_FCI_ERROR"});
        swTable.put("690D", new String[]{"模板格式错误", "SW_TL_ERROR"});
        swTable.put("690E", new String[]{"无相关信息", "SW_LOG_NULL"});

        // Both elements are the same, so either getter returns GAC_AAC here.
        swTable.put("6910", new String[]{"GAC_AAC", "GAC_AAC"});
    }


    /**
     * Returns index 0 from the chosen table, or "unknown" when the key is absent there;
     * getSwDescription("6A81", 1) is unknown because 6A81 is only in swTable.
     */
    public String getSwDescription(String key, int i)
    {
        if (i == 2)
        {
            if(swTable.get(key) != null) {
                return ((String[])swTable.get(key))[0];
            }
        } else if (afTable.get(key) != null) {
            return ((String[])afTable.get(key))[0];
        }
        return "unknown";
    }

    /**
     * With i == 2 returns the constant name, e.g. SW_UNSUPPORT for 6A81; otherwise the same AF
     * string as getSwDescription, since AF entries have one element.
     */
    public String getAfDescription(String key, int i)
    {
        if (i == 2)
        {
            if(swTable.get(key) != null) {
                return ((String[])swTable.get(key))[1];
            }
        } else if (afTable.get(key) != null) {
            return ((String[])afTable.get(key))[0];
        }
        return "unknown";
    }
}
