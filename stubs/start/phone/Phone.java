// The start (stubs/phone runs it): plays the phone and the engine's script side. Under
// Robolectric, with the network up and the manifest's permissions granted, it opens the app from
// the launcher and starts each activity that the app starts, then reads the script's commands
// from standard input: info <json>, send <json>, call <Activity>.<method> [arg].
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.brisarex.Dispatcher;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs as a single JUnit test through main, so Robolectric sets up the app before any command is
 * read. The run method prepares the fake phone and launches the app; start then builds each
 * activity the app launches and records it in running, which call later uses as the receiver for
 * instance methods. After every command the main looper is idled and new launches are started, so
 * an activity opened by a command exists before the next line is read.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * The package name is used to find the launch intent, to pick out the app's own activities in
     * start and to prefix class names in call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by simple class name, so a second activity of the same class replaces the first.
     */
    private final Map<String, Activity> running = new HashMap<String, Activity>();

    public static void main(String[] args) {
        // The exit status is 0 only when the run test succeeds; each failure's stack trace is
        // printed first.
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sends Log output from the app and the stubs to standard output, between the command
        // results.
        ShadowLog.stream = System.out;
        // A connected Wi-Fi network makes the app's connectivity checks see the network as up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Grants every permission that the manifest requests.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits off only the command word: "call MainActivity.login x" gives "call" and
            // "MainActivity.login x". A blank line gives an empty word and prints nothing.
            String[] command = line.trim().split(" ", 2);
            // A missing argument throws ArrayIndexOutOfBoundsException; it is printed like any
            // other failure, and the loop goes on.
            try {
                if (command[0].equals("info")) {
                    System.out.println(Dispatcher.getInfo(command[1]));
                } else if (command[0].equals("send")) {
                    Dispatcher.recvMessageFromScript(command[1]);
                } else if (command[0].equals("call")) {
                    call(command[1].split(" ", 2));
                } else if (!command[0].isEmpty()) {
                    System.out.println("unknown command: " + line);
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
            shadowOf(Looper.getMainLooper()).idle();
            start(shadowOf(app).getNextStartedActivity());
        }
    }

    /** Starts the given intent, then each one that the app starts from there, as the phone would. */
    private void start(Intent intent) throws Exception {
        // Each activity that is built may start another, so this drains the queue of started
        // intents.
        while (intent != null) {
            System.out.println("started: " + intent);
            // Intents for other packages, and intents without a component, are only printed.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup takes the activity through create, start and resume.
                running.put(type.getSimpleName(), Robolectric.buildActivity(type, intent).setup().get());
            }
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private void call(String[] command) throws Exception {
        // "MainActivity.pay" gives the class "<package>.MainActivity" and the method "pay". With
        // no dot, substring(0, -1) throws, and run prints the exception.
        int dot = command[0].lastIndexOf('.');
        Class<?> type = Class.forName(app.getPackageName() + "." + command[0].substring(0, dot));
        // At most one argument is passed, and it is always a String.
        Object[] args = command.length > 1 ? new Object[] {command[1]} : new Object[0];
        // getMethods includes inherited public methods; the first one matching name and argument
        // count wins.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(command[0].substring(dot + 1)) && method.getParameterCount() == args.length
                    && (args.length == 0 || method.getParameterTypes()[0] == String.class)) {
                // An instance method on an activity that is not running gets null here, so invoke
                // throws NullPointerException.
                Object self = Modifier.isStatic(method.getModifiers()) ? null : running.get(type.getSimpleName());
                // A void method prints "null".
                System.out.println(command[0] + " -> " + method.invoke(self, args));
                return;
            }
        }
        System.out.println("no such method: " + command[0]);
    }
}
