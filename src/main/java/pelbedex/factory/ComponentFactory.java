/*
 * Static factory that wires up the storage and network objects. Each call makes a new repository
 * or sender, but the database is the shared singleton tied to the app context.
 */
package pelbedex.factory;

import crash.report.Pelbedex;
import pelbedex.model.ExceptionList;
import pelbedex.network.ReportSender;
import pelbedex.storage.ExceptionDatabase;
import pelbedex.storage.ExceptionRepository;

public class ComponentFactory {
    public static ExceptionDatabase getDatabase() {
        return ExceptionDatabase.getInstance(Pelbedex.getAppContext());
    }

    public static ExceptionRepository createRepository() {
        return new ExceptionRepository(getDatabase(), new ExceptionList());
    }

    public static ReportSender createSender() {

        return new ReportSender();
    }
}
