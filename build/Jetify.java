/*
 * Runs the Jetifier processor with its default config over every file named on the command line.
 * Each result is written beside its input with a .jetified suffix, then moved back over that
 * input.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

/** Rewrites support-library AARs to AndroidX in place, as Gradle's enableJetifier would. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Set<FileMapping> mappings = new HashSet<>();
        for (String name : args) {
            mappings.add(new FileMapping(new File(name), new File(name + ".jetified")));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(mappings, true, false);
        // The moves start only after the transform returns, so if it throws, no input has been
        // replaced yet.
        for (String name : args) {
            Files.move(new File(name + ".jetified").toPath(), new File(name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
