/*
 * Tests the reliability runs of the independence tests on small generated tab-separated files. The
 * checks cover results per sample size, the records written to an H2 database, and how missing
 * files and discrete variables are handled. One test swaps an entry of the static KDEtest.kdeTests
 * list and restores it in a finally block.
 */
package be.ac.garvevex.ir.statistics.estimators;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.cmu.tetrad.data.DataLoaders;

/** The reliability tests of the independence tests, and their records in the database. */
public class KDEreliabilityTest {

    /**
     * JUnit gives each test a fresh temporary folder and removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a header x, y, k and then n rows, where y is x plus 0.3 times noise (strongly
     * dependent) and k is 0, 1 or 2. Seed 1 makes the rows repeatable. The file name is fixed, so
     * each test can call this at most once.
     */
    File data(int n) throws Exception {
        File f = tmp.newFile("data.txt");
        Random r = new Random(1);
        try (PrintWriter out = new PrintWriter(f)) {
            out.println("x\ty\tk");
            for (int i = 0; i < n; i++) {
                double x = r.nextGaussian();
                out.println(x + "\t" + (x + 0.3 * r.nextGaussian()) + "\t" + r.nextInt(3));
            }
        }
        return f;
    }

    @Test
    public void testsRunPerSampleSizeAndEachRunIsRecorded() throws Exception {
        File f = data(60);
        KDEreliabilityTests tests = new KDEreliabilityTests();
        tests.printFalseTests = false;
        KDEtest dependent = new KDEtest("group", 7, "x", "y", false, f.getPath());
        // The map goes from sample size to test result. The full sample of 60 must give true, and
        // more than two sizes must be tried.
        Map<Integer, Boolean> bySize = tests.nbrSamplesNeeded(dependent, false);
        assertTrue(bySize.get(60));
        assertTrue(bySize.size() > 2);

        // Deleting the H2 file first means the two writes below leave exactly two rows.
        new File("target/KDE-test.mv.db").delete();
        dependent.writeExperiment("target/KDE-test", "test");
        dependent.writeExperiment("target/KDE-test", "test");
        // The JDBC URL names the same file that writeExperiment was given. The column names are
        // quoted because H2 treats quoted names as case-sensitive.
        try (Connection c = DriverManager.getConnection("jdbc:h2:./target/KDE-test", "sa", "");
             ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*), MAX(\"testID\"), MAX(\"x\"), MAX(\"outcome\") FROM EXPERIMENTS")) {
            rs.next();
            assertEquals(2, rs.getInt(1));
            assertEquals(7, rs.getDouble(2), 0);
            assertEquals("x", rs.getString(3));
            // the last run, on the smallest sample
            assertEquals(dependent.testOutcome.toString(), rs.getString(4));
        }
    }

    @Test
    public void aThousandRowsAndMissingFilesRunThroughTheWholeList() throws Exception {
        File f = data(1005);
        KDEreliabilityTests tests = new KDEreliabilityTests();
        tests.indTestParams = KDEreliabilityTests.independenceTests[2];
        KDEtest first = KDEtest.kdeTests[0];
        // The first listed test is pointed at the generated file. The finally block puts the
        // original back so other code sees the list unchanged.
        KDEtest.kdeTests[0] = new KDEtest("group", 8, "x", "y", false, f.getPath());
        try {
            float[] stats = tests.performTestsNbrSamples(false, false);
            // The results are indexed by sample size, and 1005 rows give 1 at index 1005.
            assertEquals(1, stats[1005], 0);
        } finally {
            KDEtest.kdeTests[0] = first;
        }
        // the listed files are not here: every test is unknown
        tests.end = 2;
        // Setting end to 2 limits the run to the first two listed tests. Their files are absent,
        // so the UNKNOWN share is 2 divided by the list length.
        assertEquals(2f / KDEtest.kdeTests.length, tests.performTests()[KDEtest.TestOutcome.UNKNOWN.ordinal()], 1e-6);
    }

    @Test
    public void missingFilesAreSkippedAndDiscreteDataNeedsLeaveForTheCorrelationTest() throws Exception {
        KDEreliabilityTests tests = new KDEreliabilityTests();
        // A file that is not there gives an empty map rather than an exception.
        assertTrue(tests.nbrSamplesNeeded(new KDEtest("group", 1, "x", "y", true, "no/such/file.txt"), false).isEmpty());

        File f = data(30);
        tests.indTestParams = KDEreliabilityTests.independenceTests[2];
        // Both tests pair x with the discrete column k. With the last flag false, createTest
        // returns null; with it true (below), a test is created.
        KDEtest refused = new KDEtest("group", 2, "x", "k", true, f.getPath(), false);
        refused.setData(DataLoaders.loadDataFromFile(f));
        assertNull(tests.createTest(refused));
        KDEtest allowed = new KDEtest("group", 3, "x", "k", true, f.getPath(), true);
        allowed.setData(DataLoaders.loadDataFromFile(f));
        assertNotNull(tests.createTest(allowed));
    }
}
