/*
 * Maps each command id to its type and code byte. The map is an EnumMap built once at class load
 * and then wrapped read-only, so callers can look commands up but cannot add or replace them.
 */
package com.tortebex.easylink.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The commands EasyLinkClient sends to the EasyLink service: each a type byte and a code byte.
 */
public class CommandTable {

    public enum CommandId {
        CMD_COMM_CONNECT,
        CMD_COMM_DISCONNECT
    }

    private static final Map<CommandId, CommandTable> COMMANDS;

    static {
        Map<CommandId, CommandTable> map = new EnumMap<>(CommandId.class);
        map.put(CommandId.CMD_COMM_CONNECT, new CommandTable((byte) 0x01, (byte) 0x01));
        // Both commands share type byte 0x01 and differ only in the code byte.
        map.put(CommandId.CMD_COMM_DISCONNECT, new CommandTable((byte) 0x01, (byte) 0x02));
        COMMANDS = Collections.unmodifiableMap(map);
    }

    private final byte commandType;
    private final byte commandCode;

    /**
     * Private, so the map holds the only instances.
     */
    private CommandTable(byte commandType, byte commandCode) {
        this.commandType = commandType;
        this.commandCode = commandCode;
    }

    public static Map<CommandId, CommandTable> getCommandMap() {
        return COMMANDS;
    }

    public byte getCommandType() {
        return commandType;
    }

    public byte getCommandCode() {
        return commandCode;
    }
}
