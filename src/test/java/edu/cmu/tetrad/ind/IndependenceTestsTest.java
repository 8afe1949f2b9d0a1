/*
 * JUnit tests for the independence tests, their cache and the iterators over them. Two generators
 * build seeded synthetic data whose dependencies are known by construction: a binary chain with an
 * independent column and a copied one, and a continuous chain with a symmetric parabola. Each test
 * runs a test, map, iterator or property check on that data and asserts which pairs come out
 * dependent or independent. The vars helper turns a string of one-letter names into the data set's
 * variables, in that order, for the tests that need a fixed variable list.
 */
package edu.cmu.tetrad.ind;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import be.ac.garvevex.ir.statistics.EquivalenceIterator;
import be.ac.garvevex.ir.statistics.Factorization;
import be.ac.garvevex.ir.statistics.IndependenceDiscrete;
import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.OneObjectList;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.ContinuousDataSet;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteDataSet;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.EdgeListGraph;

/** The independence tests, their cache and the programs that iterate over them. */
public class IndependenceTestsTest {

    /**
     * The rule gives each test a fresh temporary directory, removed afterwards, which holds the
     * serialized map file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Binary chain A -> B -> C (each copies the previous one 95% of the time), D independent; E a copy of B. */
    static DiscreteDataSet chain(int n, long seed) {
        // A fixed seed makes the data, and so every p-value the assertions rest on, repeatable
        // from run to run.
        Random r = new Random(seed);
        int[][] v = new int[5][n];
        for (int i = 0; i < n; i++) {
            v[0][i] = r.nextInt(2);
            // With a flip chance of 0.05 per step, A and C agree with probability 0.95 * 0.95 +
            // 0.05 * 0.05 = 0.905, so they are strongly dependent, yet given B they are
            // independent.
            v[1][i] = r.nextDouble() < 0.95 ? v[0][i] : 1 - v[0][i];
            v[2][i] = r.nextDouble() < 0.95 ? v[1][i] : 1 - v[1][i];
            v[3][i] = r.nextInt(2);
            // E equals B row for row, which is the pair the equivalence iterator is expected to
            // find.
            v[4][i] = v[1][i];
        }
        DiscreteDataSet data = new DiscreteDataSet();
        for (int c = 0; c < 5; c++)
            data.add(new IntColumn("ABCDE".substring(c, c + 1), "", v[c]));
        return data;
    }

    /** Continuous chain X -> Y -> Z, Q = X squared (X made symmetric around 0), W independent. */
    static ContinuousDataSet continuousChain(int n, long seed) {
        Random r = new Random(seed);
        float[][] v = new float[5][n];
        for (int i = 0; i < n; i++) {
            // Odd rows negate the row before, so over each pair X sums to zero and so does X
            // cubed; X and Q = X squared are then uncorrelated though Q depends on X. The i - 1
            // read happens only for odd i, so it never goes below 0.
            v[0][i] = (float) (i % 2 == 0 ? r.nextGaussian() : -v[0][i - 1]);
            v[1][i] = (float) (v[0][i] + 0.5 * r.nextGaussian());
            v[2][i] = (float) (v[1][i] + 0.5 * r.nextGaussian());
            v[3][i] = (float) (v[0][i] * v[0][i] + 0.1 * r.nextGaussian());
            v[4][i] = (float) r.nextGaussian();
        }
        ContinuousDataSet data = new ContinuousDataSet();
        for (int c = 0; c < 5; c++)
            data.add(new FloatColumn("XYZQW".substring(c, c + 1), "", v[c]));
        return data;
    }

    /**
     * Each character is looked up as a one-letter variable name; the list keeps the string's
     * order.
     */
    static List<Variable> vars(DataSet data, String names) {
        List<Variable> l = new ArrayList<Variable>();
        for (char c : names.toCharArray())
            l.add(data.getVariable(String.valueOf(c)));
        return l;
    }

    @Test
    public void testIteratorGivesEachPairWithEveryConditioningSet() {
        List<Variable> v = vars(chain(10, 1), "ABCD");
        // Each item is a list of x, y and the conditioning list; bounds 0 and 2 admit every subset
        // of the two variables left beside a pair.
        TestIterator it = new TestIterator(v, 0, 2);
        List<List> all = new ArrayList<List>();
        while (it.hasNext())
            all.add(it.next());
        // 6 pairs, each with {} , 2 singletons and 1 pair of the other two
        assertEquals(24, all.size());
        // nbr counts the items handed out, so after the loop it equals the number of next calls.
        assertEquals(24, it.nbr());
        assertEquals(Arrays.asList(v.get(0), v.get(1), new ArrayList()), all.get(0));
        for (List t : all)
            assertFalse(((List) t.get(2)).contains(t.get(0)) || ((List) t.get(2)).contains(t.get(1)));
        // With 4 variables only 2 remain beside a pair, so a set of size 3 can't be formed and the
        // iterator is empty from the start.
        assertFalse(new TestIterator(v, 3, 3).hasNext());
    }

    @Test
    public void chiSquareFindsDependenceAndConditionalIndependence() {
        DiscreteDataSet data = chain(500, 2);
        // 0.01 is the level the p-value is held against: below it, the pair counts as dependent.
        IndTestXSquare2 test = new IndTestXSquare2(data, 0.01);
        Variable a = data.getVariable("A"), b = data.getVariable("B"), c = data.getVariable("C"), d = data.getVariable("D");
        assertFalse(test.isIndependent(a, c, null));
        assertTrue(test.getPValue() < 0.01);
        assertTrue(test.isIndependent(a, d, null));
        // In the chain, B screens A from C, so the test must not reject given B.
        assertTrue(test.isIndependent(a, c, new OneObjectList(b)));
        // Row 0 holds the value 2 in the second column, outside a column declared with 2 values (0
        // and 1), so the call must throw.
        int[][] bad = {{0, 2}, {1, 0}};
        try {
            new XSquareTest2(bad, new int[] {2, 2}, 0.05).calcXSquare2(new int[] {0, 1});
            fail("a value beyond the number of values is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void discreteMutualInformationTestsConditionally() {
        DiscreteDataSet data = chain(500, 3);
        IndependenceDiscrete test = new IndependenceDiscrete(data);
        Variable a = data.getVariable("A"), b = data.getVariable("B"), c = data.getVariable("C");
        assertFalse(test.isIndependent(a, c, null));
        assertTrue(test.isIndependent(a, c, new OneObjectList(b)));
        // D is independent of both, so conditioning on it leaves A and B dependent.
        assertFalse(test.isIndependent(a, b, new OneObjectList(data.getVariable("D"))));
    }

    @Test
    public void correlationTestsSeparateTheChainAndSeeTheParabola() {
        ContinuousDataSet data = continuousChain(300, 4);
        Variable x = data.getVariable("X"), y = data.getVariable("Y"), z = data.getVariable("Z"), q = data.getVariable("Q");
        // The factory picks the test type from the params; 0 must give the correlation matrix
        // test.
        IndependenceTest corr = IndTestFactory.getTest(data, new IndTestParams(0));
        assertTrue(corr instanceof IndTestCorrMatrix);
        assertFalse(corr.isIndependent(x, z, null));
        // Dependence shows as a strength above the test's cutoff.
        assertTrue(corr.getDependencyStrength() > corr.getCutoff());
        assertTrue(corr.isIndependent(x, z, new OneObjectList(y)));
        // Q = X^2 is uncorrelated with X, but a fit of order 2 finds it
        assertTrue(corr.isIndependent(x, q, null));
        assertFalse(new IndTestCorrAndFitMatrix(data, 0.05, 2).isIndependent(x, q, null));
    }

    @Test
    public void entropyTestTellsDependentFromIndependent() {
        ContinuousDataSet data = continuousChain(200, 5);
        // Null params must give the entropy test.
        IndependenceTest kde = IndTestFactory.getTest(data, (IndTestParams) null);
        assertTrue(kde instanceof InformationWEntropy);
        assertFalse(kde.isIndependent(data.getVariable("X"), data.getVariable("Z"), null));
        assertTrue(kde.isIndependent(data.getVariable("X"), data.getVariable("W"), null));
        // a test on a subset shares the estimator, and the whole test keeps all its variables
        IndependenceTest sub = kde.indTestSubset(Arrays.asList(data.getVariable("X"), data.getVariable("W")));
        assertTrue(sub.isIndependent(data.getVariable("X"), data.getVariable("W"), null));
        // The full test is asked again, with the pair reversed, after the subset test, to check
        // that the subset left the full test's variables intact.
        assertFalse(kde.isIndependent(data.getVariable("Z"), data.getVariable("X"), null));
    }

    @Test
    public void mapCachesResultsKeepsThemOnReloadAndFlipsThem() throws Exception {
        DiscreteDataSet data = chain(300, 6);
        // The map wraps an entropy test and caches each answer under a key built from x, y and the
        // conditioning set.
        IndependenceMap map = new IndependenceMap(data, new InformationWEntropy(data));
        InformationWEntropy.PRINT_INDEP_TEST = false;
        Variable a = data.getVariable("A"), b = data.getVariable("B"), c = data.getVariable("C");
        boolean ind = map.isIndependent(a, c, new OneObjectList(b));
        // The same query again is served from the cache, giving one miss, then one hit.
        map.isIndependent(a, c, new OneObjectList(b));
        assertEquals(1, map.nbrCacheMisses());
        assertEquals(1, map.nbrCacheHits());
        // The key tells the tested pair from the conditioning set, so swapping B and C gives
        // another key.
        assertNotEquals(map.constructKey(a, c, new OneObjectList(b)), map.constructKey(a, b, new OneObjectList(c)));
        // keyToVariables recovers all three variables from the key, order aside.
        assertEquals(new HashSet<Variable>(Arrays.asList(a, b, c)), new HashSet<Variable>(map.keyToVariables(map.constructKey(a, c, new OneObjectList(b)))));

        File f = tmp.newFile("map.ind");
        // A round trip through a file: the reloaded map must keep the cached results.
        SaveObjectAction.writeObject2File(f, map);
        IndependenceMap loaded = (IndependenceMap) LoadObjectAction.deserializeFromFile(f);
        IndependenceMap.IndTestResults res = loaded.getTestResults(a, c, new OneObjectList(b));
        assertEquals(ind, res.isIndependent());
        // changeDependency edits the stored result object itself, so the next lookup sees the
        // flipped value.
        res.changeDependency(!ind);
        // answered from the cache, without a test (the reloaded map has none)
        assertEquals(!ind, loaded.isIndependent(a, c, new OneObjectList(b)));
        // the adjacency search asks a loaded map for correlations too
        assertEquals(map.getCorr("A", "C"), loaded.getCorr("A", "C"), 1e-6);
        // a map on a subset knows the subset's variables
        assertEquals(Arrays.asList("A", "C"), map.indTestSubset(Arrays.asList(a, c)).getVariableNames());
    }

    @Test
    public void mapKeysHoldUpTo51Variables() {
        // Only the test is taken from this data; the map's variables are the 52 made below.
        DiscreteDataSet data = chain(20, 9);
        IndependenceTest test = new IndTestXSquare2(data, 0.01);
        List<Variable> many = new ArrayList<Variable>();
        for (int i = 0; i < 52; i++)
            many.add(new edu.cmu.tetrad.data.ContinuousVariable(String.format("V%02d", i)));
        try {
            new IndependenceMap(many, test);
            fail("52 variables overflow the keys");
        } catch (IllegalArgumentException expected) {
        }
        // Removing the last leaves 51, the most a key holds; the top indices 48 to 50 must still
        // decode to the right variables.
        many.remove(51);
        IndependenceMap map = new IndependenceMap(many, test);
        List<Variable> z = Arrays.asList(many.get(48));
        assertEquals(new HashSet<Variable>(Arrays.asList(many.get(50), many.get(49), many.get(48))),
                new HashSet<Variable>(map.keyToVariables(map.constructKey(many.get(49), many.get(50), z))));
    }

    @Test
    public void iteratorsAndFactorizationFollowTheChain() {
        DiscreteDataSet data = chain(500, 7);
        IndependenceTest test = new IndTestXSquare2(data, 0.01);
        List<Variable> abcd = vars(data, "ABCD");
        // With depth 0 only unconditional tests run: the 4 variables give 6 pairs, each tested
        // once.
        IndependenceIterator it = new IndependenceIterator(abcd, test, 0);
        int n = 0;
        // Each next yields one pair found dependent, so the loop counts A-B, A-C and B-C.
        for (; it.hasNext(); it.next())
            n++;
        // D is independent of A, B and C
        assertEquals(3, n);
        assertEquals(6, it.nbrTests());

        // E copies B, so the first equivalent pair found is B and E.
        EquivalenceIterator eq = new EquivalenceIterator(vars(data, "ABCE"), test);
        List found = eq.next();
        assertEquals(Arrays.asList("B", "E"), Arrays.asList(found.get(0).toString(), found.get(1).toString()));

        // The 2 edges expected are those of the chain A - B - C, with D apart.
        Factorization fact = new Factorization(vars(data, "ABCD"), test);
        assertEquals(2, fact.nbrEdges());
    }

    @Test
    public void faithfulnessAgreesWithTheGraph() {
        // Only A to D are copied, leaving E, the duplicate of B, out of the check.
        DiscreteDataSet all = chain(500, 8), data = new DiscreteDataSet();
        for (int c = 0; c < 4; c++)
            data.add(all.get(c));
        List<Variable> abcd = vars(data, "ABCD");
        // The graph is the true chain A -> B -> C with D isolated, so the check is expected to
        // report 0 on it.
        EdgeListGraph graph = new EdgeListGraph(abcd);
        graph.addDirectedEdge(abcd.get(0), abcd.get(1));
        graph.addDirectedEdge(abcd.get(1), abcd.get(2));
        IndependenceProperties props = new IndependenceProperties(data, new IndTestXSquare2(data, 0.01));
        props.setPrintOptions(0);
        // The argument 1 bounds the conditioning set size, which gives the 18 checks counted
        // below.
        assertEquals(0, props.checkFaithfulnessProperty(graph, 1));
        // 6 pairs, each alone and with one of the 2 others
        assertEquals(18, props.mNbrChecks);
    }
}
