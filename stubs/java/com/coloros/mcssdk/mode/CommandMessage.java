// Stand-in for the OPPO push SDK's CommandMessage.
package com.coloros.mcssdk.mode;

public class CommandMessage {
    private final String command;

    public CommandMessage(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
