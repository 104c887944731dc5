// Stand-in for the Newland ME3x SDK class com.newland.mtypex.core.command.CommandInfo: a command's code bytes.
package com.newland.mtypex.core.command;

public class CommandInfo {
    private final byte[] code;

    public CommandInfo(byte[] code) {
        this.code = code;
    }

    public byte[] getCode() {
        return code;
    }
}
