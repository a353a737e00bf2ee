/*
 * Adapts two static name tests on the Crashlytics report persistence class to FilenameFilter, for
 * use with File.list or File.listFiles.
 */
package app.crash.filter;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashReportFilter implements FilenameFilter {

    private final int kind;

    public CrashReportFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Kind 0 selects a; any other value selects b.
        switch (kind) {
            case 0:
                return CrashlyticsReportPersistence.a(dir, name);
            default:
                return CrashlyticsReportPersistence.b(dir, name);
        }
    }

}
