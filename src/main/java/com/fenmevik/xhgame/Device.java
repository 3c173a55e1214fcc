/*
 * Static helpers that report SIM, subscriber, device, operator and line identifiers as the system
 * telephony service gives them, plus a CPU name read from /proc/cpuinfo. Each telephony getter
 * looks the service up again from the passed context and returns its answer unchanged. The tests
 * grant READ_PHONE_STATE before they call these getters.
 */
package com.fenmevik.xhgame;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Device {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // SIM卡序列号
    public static String GetSIM(Context context) {
        return telephony(context).getSimSerialNumber();
    }

    public static String GetIMSI(Context context) {
        return telephony(context).getSubscriberId();
    }

    public static String GetIMEI(Context context) {
        return telephony(context).getDeviceId();
    }

    // 运营商名称
    public static String GetSimOperatorName(Context context) {
        return telephony(context).getSimOperatorName();
    }

    // 本机号码
    public static String GetLineNumber(Context context) {
        return telephony(context).getLine1Number();
    }

    // CPU名称：/proc/cpuinfo 中 model name（x86）、Processor 或 Hardware（ARM）的值
    public static String getCpuName() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Limit 2 keeps a value that itself holds colons whole: "model name\t:
                    // Intel(R) CPU @ 2.20GHz" gives the key "model name" and the rest as the
                    // value.
                    String[] pair = line.split("\\s*:\\s*", 2);
                    // The first matching line wins, so on a multi-core x86 machine the first
                    // core's name is returned.
                    if (pair.length == 2 && (pair[0].equals("model name") || pair[0].equals("Processor")
                            || pair[0].equals("Hardware"))) {
                        return pair[1];
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file only prints its trace and falls through to the empty
            // result.
            e.printStackTrace();
        }
        return "";
    }
}
