/*
 * Runs one or more command lines in a single spawned sh process by writing them to its standard
 * input, followed by exit, then collects the lines the shell prints to standard output and returns
 * them. Standard error is read after standard output, the process is waited for, and whichever
 * streams and process were opened are closed and destroyed in the finally block.
 */
package com.valsaro.minebex.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * shell 命令执行
 */
public class ShellUtils {

    public static final String TAG = ShellUtils.class.getSimpleName();

    public static List<String> executeCommand(String command) {
        return executeCommands(new String[]{command});
    }

    public static List<String> executeCommands(String[] commands) {
        List<String> res = new ArrayList<>();

        // Handle null
        if (commands == null || commands.length == 0) {
            // A null or empty array returns null, not an empty list; null entries inside the array
            // are skipped below.
            return null;
        }

        Logger.logDebug(TAG, "execute command start : " + commands);

        Process process = null;
        DataOutputStream os = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        StringBuilder errorMsg = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                // Each command is sent as its bytes in the platform default charset, ended with a
                // newline and flushed so the shell can start on it.
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }

            // The trailing exit lets the shell end, which closes its output so the read loops
            // below reach end of stream.
            os.writeBytes("exit\n");
            os.flush();

            // Standard output is read before waiting, so a long output cannot block the shell on a
            // full pipe.
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            while ((s = successReader.readLine()) != null) {
                res.add(s);
            }

            while ((s = errorReader.readLine()) != null) {
                errorMsg.append(s);
            }
            process.waitFor();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }
        }

        // After an exception the list holds whatever lines were read before it, possibly none.
        return res;
    }

    public static List<String> runCommand(String command) {
        return executeCommand(command);
    }
}
