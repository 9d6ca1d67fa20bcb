/*
 * Accepts a file name only when StringUtils.endsWith finds the suffix given at construction; the
 * directory argument is ignored.
 */
package app.crypto;

import java.io.File;
import java.io.FilenameFilter;

import app.text.StringUtils;

import intrinsics.Intrinsics;

public final class SuffixFilenameFilter implements FilenameFilter {

    public final String suffix;

    public SuffixFilenameFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File file, String str) {
        String suffix = this.suffix;
        Intrinsics.checkNotNullParameter("$suffix", suffix);
        // A null name is rejected without calling endsWith.
        if (str != null) {
            return StringUtils.endsWith(str, suffix);
        }
        return false;
    }
}
