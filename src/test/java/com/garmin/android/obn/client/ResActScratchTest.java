package com.garmin.android.obn.client;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResActScratchTest {
    @Test
    public void sweep() throws Exception {
        StringBuilder sb = new StringBuilder();
        String man = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/work/main/src/main/AndroidManifest.xml")));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<activity android:name=\"\\.([^\"]+)\"").matcher(man);
        while (m.find()) {
            String cn = "com.garmin.android.obn.client." + m.group(1);
            Class<?> c;
            try { c = Class.forName(cn); } catch (Throwable t) { sb.append("NOCLASS ").append(cn).append('\n'); continue; }
            if (java.lang.reflect.Modifier.isAbstract(c.getModifiers())) continue;
            try {
                Robolectric.buildActivity((Class<? extends Activity>) c).setup();
                sb.append("OK ").append(cn).append('\n');
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StackTraceElement[] st = r.getStackTrace();
                String where = "";
                for (StackTraceElement e : st) { if (e.getClassName().startsWith("com.garmin")) { where = e.toString(); break; } }
                sb.append("FAIL ").append(cn).append(": ").append(r).append(" @ ").append(where).append('\n');
            }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/res-acts.txt"), sb.toString().getBytes());
    }
}
