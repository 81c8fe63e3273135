/*
 * Clears the repository from ComponentFactory, saves 23 reports numbered 0 to 22, and expects
 * fetch to return 20. The last element is "failure 19", which holds when the first twenty saved
 * are kept in order and the last three are not stored.
 */
package pelbedex.storage;

import static org.junit.Assert.assertEquals;

import com.bribetro.recruiterapp.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import pelbedex.factory.ComponentFactory;
import pelbedex.model.ErrorReport;

@RunWith(AppTestRunner.class)
public class ExceptionRepositoryTest {

    @Test
    public void keepsAtMostTwentyReports() {
        ExceptionRepository repository = ComponentFactory.createRepository();
        repository.clear();
        for (int i = 0; i < 23; i++) {
            ErrorReport report = new ErrorReport();
            report.type = "java.lang.RuntimeException";
            report.message = "failure " + i;
            repository.save(report);
        }
        ErrorReport[] stored = repository.fetch().exceptions;
        assertEquals(20, stored.length);
        assertEquals("failure 19", stored[19].message);
    }
}
