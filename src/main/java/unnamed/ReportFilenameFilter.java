/*
 * Provides six shared FilenameFilter constants, each of which hands accept to one static filename
 * test in instrument, error-report or crash-report persistence code. kind is fixed per constant,
 * and the directory and name pass through unchanged. A filter built with any kind outside 0 to 4
 * therefore behaves like reportPersistenceFilterSecond.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFilenameFilter implements FilenameFilter {
    public static final ReportFilenameFilter instrumentFilterFirst = new ReportFilenameFilter(0);
    public static final ReportFilenameFilter instrumentFilterSecond = new ReportFilenameFilter(1);
    public static final ReportFilenameFilter instrumentFilterThird = new ReportFilenameFilter(2);
    public static final ReportFilenameFilter errorReportFilter = new ReportFilenameFilter(3);
    public static final ReportFilenameFilter reportPersistenceFilterFirst = new ReportFilenameFilter(4);
    public static final ReportFilenameFilter reportPersistenceFilterSecond = new ReportFilenameFilter(5);
    public final int kind;

    public ReportFilenameFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Example: errorReportFilter, with kind 3, makes File.list or listFiles ask
        // ErrorReportHandler.c about each entry name.
        switch (this.kind) {
            case 0:
                return InstrumentUtility.c(dir, name);
            case 1:
                return InstrumentUtility.b(dir, name);
            case 2:
                return InstrumentUtility.a(dir, name);
            case 3:
                return ErrorReportHandler.c(dir, name);
            case 4:
                return CrashlyticsReportPersistence.b(dir, name);
            default:
                return CrashlyticsReportPersistence.d(dir, name);
        }
    }
}
