/*
 * Scans the Java sources under src/main/java and stubs/java for R references, skipping R.java
 * itself, and collects them sorted with duplicates dropped. For each reference the number is read
 * from the field of the matching nested R class, the application's resources are asked for that
 * number's name, and every reference whose name differs or cannot be found is gathered. Styleable
 * entries are skipped, and the test fails with the full list of mismatches.
 */
package com.ai.cutout.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Every resource id the code names resolves, with the committed R.java's number, to that resource. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyIdTheCodeUsesResolvesToItsResource() throws Exception {
        TreeSet<String> refs = new TreeSet<>();
        // R. counts when not preceded by a word character or dot, or when preceded by
        // photoeditor., so R.id.x and a fully qualified reference match but android.R.id.x does
        // not.
        Pattern ref = Pattern.compile("(?:(?<![\\w.])|photoeditor\\.)R\\.(\\w+)\\.(\\w+)");
        for (String root : new String[]{"src/main/java", "stubs/java"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Path.endsWith compares whole name elements, so only files named exactly
                    // R.java are skipped.
                    if (!p.toString().endsWith(".java") || p.endsWith("R.java")) continue;
                    Matcher m = ref.matcher(read(p));
                    while (m.find()) refs.add(m.group(1) + "/" + m.group(2));
                }
            }
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        for (String r : refs) {
            String type = r.substring(0, r.indexOf('/'));
            String name = r.substring(type.length() + 1);
            if (type.equals("styleable")) continue;
            // Loads the nested class, such as R$id, by binary name and reads the static field; a
            // name with no field throws NoSuchFieldException and fails the test.
            int id = R.class.getClassLoader().loadClass(R.class.getName() + "$" + type).getField(name).getInt(null);
            String expected = "com.ai.cutout.photoeditor:" + type + "/"
                    + (type.equals("style") ? name.replaceAll("_(?=.)", ".") : name);
            String actual;
            try {
                actual = res.getResourceName(id);
            } catch (Resources.NotFoundException e) {
                actual = "missing";
            }
            if (!expected.equals(actual)) wrong.add(r + " -> " + actual);
        }
        // More than 100, so a pattern or path mistake that finds nothing cannot pass with an empty
        // mismatch list.
        assertTrue(refs.size() > 100);
        // Comparing with an empty list puts every mismatch into the failure message.
        assertEquals(new ArrayList<String>(), wrong);
    }

    private static String read(Path p) {
        try {
            return new String(Files.readAllBytes(p), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
