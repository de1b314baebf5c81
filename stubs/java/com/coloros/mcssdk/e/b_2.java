// Stand-in for the OPPO push SDK's CommandMessage (obfuscated as e.b_2): c()=getCommand.
package com.coloros.mcssdk.e;

public class b_2 {
    private final String command;

    public b_2(String command) {
        this.command = command;
    }

    public String c() {
        return command;
    }
}
