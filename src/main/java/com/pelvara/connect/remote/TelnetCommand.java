/*
 * Builds a command string by finding a name in a string-array resource, loaded when a
 * TelnetCommand is constructed, and adding a head in front of it.
 */
package com.pelvara.connect.remote;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;

public class TelnetCommand {
    private final static String GeneralHead = "~00140 ";
    private static final String PowerOnHead = "~0000 ";
    private static String[] Command;

    public TelnetCommand() {
        Command = AppContext.context().getResources().getStringArray(R.array.commans);
    }

    public static String getCommand(String com) {
        String Command_Text = "";

        // Scans the whole array, so a later match overwrites an earlier one. PowerOn gets
        // PowerOnHead, any other match gets GeneralHead, and no match returns "". Command stays
        // null, and this loop throws, until a TelnetCommand has been constructed.
        for (String aCommand : Command) {
            if (com.equals("PowerOn") && aCommand.equals(com)) {
                Command_Text = PowerOnHead + aCommand;
            } else if (aCommand.equals(com)) {
                Command_Text = GeneralHead + aCommand;
            }
        }
        return Command_Text;
    }
}
