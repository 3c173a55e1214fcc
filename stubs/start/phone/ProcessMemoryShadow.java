// Stand-in for the device's per-process memory report, which Robolectric leaves empty: the private
// dirty memory that this process's /proc/self/smaps_rollup gives, in kB.
package phone;

import android.app.ActivityManager;
import android.os.Debug;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) throws IOException {
        int privateDirty = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/self/smaps_rollup"))) {
            if (line.startsWith("Private_Dirty:")) {
                privateDirty = Integer.parseInt(line.replaceAll("\\D", ""));
            }
        }
        // Every entry gets this process's figure whatever its pid, unlike Android, which reports
        // each requested process separately.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].otherPrivateDirty = privateDirty;
        }
        return infos;
    }
}
