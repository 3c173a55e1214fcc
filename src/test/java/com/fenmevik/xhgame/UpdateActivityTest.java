/*
 * Robolectric tests of the launcher activity. It loads its native libraries, preferring an updated
 * copy in the files directory, hands over to KingLegend, and reports CPU and memory figures for
 * the update step. launch builds it from the package's real launcher intent, and logged lets both
 * this file and KingLegendTest check library loads by their exact log lines.
 */
package com.fenmevik.xhgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;


import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private UpdateActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage("com.fenmevik.xhgame");
        // Fails early if the manifest's launcher entry no longer points at UpdateActivity.
        assertEquals(UpdateActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, launcher).setup().get();
    }

    static boolean logged(String message) {
        // Only the UpdateActivity tag is searched, and a message must match in full.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateActivity")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherLoadsTheLibrariesThenStartKingLegendActivityOpensTheGame() {
        UpdateActivity activity = launch();
        assertTrue(logged("load lib in apk : Update"));

        UpdateActivity.StartKingLegendActivity();
        assertEquals(KingLegend.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the game must also finish the launcher.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdatedLibraryInTheFilesDirIsLoadedBeforeTheApks() throws Exception {
        File updated = new File(context.getFilesDir(), "libUpdate.so");
        // The built libUpdate.so is copied from the library path into the files directory, where
        // the activity finds it and loads it by path, as the next assertion checks.
        Files.copy(Paths.get(System.getProperty("java.library.path"), "libUpdate.so"), updated.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        launch();
        assertTrue(logged("load lib in path : " + updated.getAbsolutePath()));
        assertTrue(logged("load lib in apk : cocos2d"));
    }

    @Test
    public void onExitOpensKingLegend() {
        UpdateActivity activity = launch();
        activity.onExit();
        assertEquals(KingLegend.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateHelpersReportCpuAndMemory() throws Exception {
        launch();
        String cpuinfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")));
        String name = UpdateActivity.getCpuName();
        // x86 names its CPU under "model name"; an Arm server may not name it at all
        assertTrue(name.isEmpty() ? !cpuinfo.contains("model name") : cpuinfo.contains(": " + name + "\n"));

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 512 MiB is 536870912 bytes, which fits in an int and comes back unchanged.
        info.availMem = 512 * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(512 * 1024 * 1024, UpdateActivity.GetFreeMemory());
        // 3 GiB is 3221225472 bytes, more than Integer.MAX_VALUE (2147483647), so GetFreeMemory
        // must clamp to that maximum rather than wrap.
        info.availMem = 3L << 30;
        assertEquals(Integer.MAX_VALUE, UpdateActivity.GetFreeMemory());
        assertTrue(UpdateActivity.GetUsedMemory() > 0);
    }
}
