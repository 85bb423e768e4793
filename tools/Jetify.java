/*
 * Rewrites every AAR in the folder named by the first argument whose name does not start with
 * "androidx.", using a single Jetifier processor built from the default config. Each AAR is
 * written to a ".tmp" sibling, moved over the original, and then marked by an empty ".jetified"
 * file.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Build step (run by the pom): rewrites the old support-library references of every non-AndroidX
 * AAR in the given folder to AndroidX, in place, once.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar") && !n.startsWith("androidx."));
        // listFiles gives null when the argument is not a readable directory, so the step then
        // does nothing.
        if (aars == null) return;
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (File aar : aars) {
            File done = new File(aar.getPath() + ".jetified");
            // The marker is written after the move, so its time is never older than the rewritten
            // AAR. An AAR replaced later by a newer file is rewritten again.
            if (done.exists() && done.lastModified() >= aar.lastModified()) continue;
            File out = new File(aar.getPath() + ".tmp");
            processor.transform(Collections.singleton(new FileMapping(aar, out)), true);
            // The original is replaced only after transform returns, so a failed transform leaves
            // it as it was.
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The marker comes last, so a run that stops before this point retries that AAR next
            // time.
            Files.write(done.toPath(), new byte[0]);
        }
    }
}
