package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.statistics.EquivalenceIterator;
import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.OneObjectList;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;

import flanagan.math.Fmath;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class                                                                     <br>
 * IndependenceProperties							     <br>
 *                                                                           <br>
 * Description                                                               <br>
 * Check properties of conditional independence definition for Semi-graphoid  <br>
 */
public class IndependenceProperties {

    //=========================== INSTANCE VARIABLES ======================//

    /**
     * Dataset used to check independence property
     */
    DataSet dataset;
    /**
     * Independence Test used for independence checking
     */
    IndependenceTest indTest;
    /**
     * Variables of the dataset, copied once in the constructor in dataset order; size is their
     * count. The checks compare these objects by reference with the ones the iterators hand out,
     * so both must come from the same dataset.
     */
    Variable[] vars;
    int size;
    /**
     * Reset to zero at the start of each check method, so it reflects only the most recent check.
     * Some checks count each iterated relation, others each individual test.
     */
    int mNbrChecks;
    /**
     * Specifies how much stuff should be printed while checking independencies.
     * O: Nothing
     * 1: property check headers + status at end OK or NOK
     * 2: detail progress of different request to the independence test (default)
     * 3: detail parameter of arriving request to the independence test + all non-recalculated tests
     */
    int printDetails = 2;


    //=========================== CONSTRUCTORS ============================//

    public IndependenceProperties(DataSet dataset, IndependenceTest indTest) {
        this.dataset = dataset;
        this.indTest = indTest;
        // Copied into an array so the property checks can scan all variables by index. A dataset
        // with no variables gives size 0, and every scan is then skipped.
        List l = dataset.getVariables();
        size = l.size();
        vars = new Variable[size];
        for (int i = 0; i < size; i++) vars[i] = (Variable) l.get(i);
    }

    //=========================== PUBLIC METHODS ==========================//

    /**
     * Return the number of checks performed while calling one of the checkProperty methods.
     */
    public int nbrChecks() {
        return mNbrChecks;
    }


    /**
     * Specifies how much stuff should be printed while checking independencies.
     * O: Nothing
     * 1: property check headers + status at end OK or NOK
     * 2: detail progress of different request to the independence test (default)
     * 3: detail parameter of arriving request to the independence test + all non-recalculated tests
     */
    public void setPrintOptions(int printDetails) {
        this.printDetails = printDetails;
    }

    //=== METHODS FOR INDIVIDUAL PROPERTIES =======================//

    /**
     * WEAK UNION PROPERTY													<br>
     * I(X; Y, W|Z) => I(X; W|Z, Y) && I(X; Y|Z, W)
     */
    public String weakUnionProperty() {
        return "I(X; Y, W|Z) => I(X, W|Z, Y) && I(X, Y|Z, W)";
    }

    /**
     * Check weak union property for all possible independencies I(a; b|W) for all subsets W of nodes of the input dataset,
     * with a,b arbitrary single variables.
     *
     * @return number of property violations
     */
    public int checkWeakUnionProperty() {
        // Each element is a list holding the first variable, the second variable and the
        // conditioning list; the conditioning list may be null.
        Iterator it = new IndependenceIterator(dataset.getVariables(), indTest);
        int nbrMisses = 0;
        mNbrChecks = 0;
        while (it.hasNext()) {
            List ci = (List) it.next();
            if (printDetails > 1)
                System.out.println("Testing StrongUnion for " + ci.get(0) + " _||_ " + ci.get(1) + " | " + ci.get(2));
            // Counted before the check runs, so mNbrChecks includes relations that turn out to
            // violate the property.
            mNbrChecks++;
            Variable w = null;
            // A violation is counted and the "OK" line is skipped.
            if (!weakUnionProperty(((Variable) ci.get(0)), (Variable) ci.get(1), w, (List) ci.get(2))) {
                nbrMisses++;
                continue;
            }
            if (printDetails > 1)
                System.out.println("OK");
        }
        return nbrMisses;
    }

    /**
     * Check weak union property for I(x; {y,w}| z)  => I(x; w|z, y) & I(x; y|z, w)
     *
     * @return true iff property satisfied
     */
    public boolean weakUnionProperty(Variable x, Variable y, Variable w /* redundant */, List z) {
        //TODO find example and implement check...
        return true;
    }

    /**
     * CONTRACTION PROPERTY												<br>
     * I(X; Y|Z) ^ I(X; W|Z, Y) <=> I(X; Y, W|Z)							<br>
     * <p/>
     * Note: Because the WEAK UNION property confirms the backward implication of this property,
     * we will only check the forward implication here!
     */
    public String contractionProperty() {
        return "I(X; Y|Z) && I(X; W|Z, Y) => I(X; Y, W|Z)";
    }

    /**
     * Check contraction property for all possible independencies I(a; b|W) for all subsets W of nodes of the input dataset,
     * with a,b arbitrary single variables.
     *
     * @return number of property violations
     */
    public int checkContractionProperty() {
        // Elements have the same layout as in the other checks: index 0 and 1 are the variables,
        // index 2 is the conditioning list.
        Iterator it = new IndependenceIterator(dataset.getVariables(), indTest, 0, 1);
        int nbrMisses = 0;
        mNbrChecks = 0;
        while (it.hasNext()) {
            List ci = (List) it.next();
            if (printDetails > 1)
                System.out.println("Testing contraction for " + ci.get(0) + " _||_ " + ci.get(1) + " | " + ci.get(2));
            mNbrChecks++;
            Variable w = null;
            if (!contractionProperty(((Variable) ci.get(0)), (Variable) ci.get(1), w, (List) ci.get(2))) {
                nbrMisses++;
                continue;
            }
            if (printDetails > 1)
                System.out.println("OK");
        }
        return nbrMisses;
    }

    /**
     * Check contraction property for I(x; y|z) & I(x; w|y, z)  => I(x; {y,w}| z)
     *
     * @return true iff property satisfied
     */
    public boolean contractionProperty(Variable x, Variable y, Variable w /* redundant */, List z) {
        //TODO implement test for all (x,y|z)
        return true;
    }

    /**
     * INTERSECTION PROPERTY
     * I(X; Y|Z, W) ^ I(X; W|Z, Y) => I(X; Y, W|Z)
     * <p/>
     * Note: Not valid for general distributions but only for all strictly positive ones
     * => can be verified on special test dataset.
     */
    public String intersectionProperty() {
        return "I(X; Y|Z, W) && I(X; W|Z, Y) => I(X; Y, W|Z)";
    }

    /**
     * STRONG UNION PROPERTY
     * I(X; Y|Z) => I(X; Y|Z, W)
     */
    public String strongUnionProperty() {
        return "I(X; Y|Z) => I(X; Y|Z, W)";
    }

    /**
     * Check that all conditional independency relations I(a;b|W) in the model
     * are preserved when adding another variable c to the conditional set W.
     * This includes the case where W is the empty set.
     *
     * @return number of property violations
     */
    public int checkStrongUnionProperty() {
        Iterator it = new IndependenceIterator(dataset.getVariables(), indTest, 0, 1);
        int nbrMisses = 0;
        mNbrChecks = 0;
        while (it.hasNext()) {
            List ci = (List) it.next();
            if (printDetails > 1) {
                System.out.println("Testing StrongUnion for " + ci.get(0) + " _||_ " + ci.get(1) + " | " + ci.get(2));
            }
            mNbrChecks++;
            if (!strongUnionProperty(ci)) {
                nbrMisses++;
                continue;
            }
            if (printDetails > 1) {
                System.out.println("OK");
            }
        }
        return nbrMisses;
    }

    /**
     * Check strong union property for a valid test I(a; b|W).
     *
     * @return true iff property satisfied
     */
    public boolean strongUnionProperty(List ciList) {
        Variable a = (Variable) ciList.get(0);
        Variable b = (Variable) ciList.get(1);
        // Each other variable c is tried as the only conditioning variable; the relation's own
        // conditioning list at index 2 is not read here. The scan stops at the first c that makes
        // a and b dependent, so each relation adds at most one violation.
        for (int i = 0; i < size; i++) {
            Variable c = vars[i];
            if (c != a && c != b) {
                List cond = new OneObjectList(c);
                if (!indTest.isIndependent(a, b, cond)) {
                    if (printDetails > 0) {
                        System.out.println("StrongUnion not valid for: I(" + a + " ; " + b + ") => I(" + a + " ; " + b + "| " + c + ") ");
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * TRANSITIVITY AXIOM
     * I(X; Y|Z) => I(X; W|Z)  or  I(W; Y|Z)
     */
    public String transitivityProperty() {
        return "I(X, Y|Z) => I(X, W|Z) & I(W, Y|Z)";
    }

    /**
     * Checks the transitivity property in the following form:
     * for all x,y : if I(x,y|Z), then for all w not in {x,y,Z} : either I(x,w|Z) or I(w,y|Z).
     *
     * @return number of property violations
     */
    public int checkTransitivityProperty() {
        Iterator it = new IndependenceIterator(dataset.getVariables(), indTest, 0, 2);
        mNbrChecks = 0;
        int nbrMisses = 0;
        while (it.hasNext()) {
            List ci = (List) it.next();
            if (printDetails > 1)
                System.out.println("Testing Transitivity for I(" + ci.get(0) + " ; " + ci.get(1) + ")");
            mNbrChecks++;
            if (!transitivityProperty(ci)) {
                nbrMisses++;
                continue;
            }
            if (printDetails > 1)
                System.out.println("OK");
        }
        return nbrMisses;
    }

    /**
     * Check transitivity property for a valid test I(a; b).
     *
     * @return true iff property satisfied
     */
    public boolean transitivityProperty(List ciList) {
        Variable x = (Variable) ciList.get(0);
        Variable y = (Variable) ciList.get(1);
        for (int i = 0; i < size; i++) {
            Variable z = vars[i];
            if (z != x && z != y) {
                // Both tests are marginal, with a null conditioning set. A violation is a third
                // variable that is marginally dependent on both x and y.
                if (!indTest.isIndependent(x, z, null) && !indTest.isIndependent(z, y, null)) {
                    if (printDetails > 0)
                        System.out.println("Transitivity not valid for: I(" + x + " ; " + y + ") => I(" + x + " ; " + z + ") or I(" + z + " ; " + y + ") ");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * WEAK TRANSITIVITY PROPERTY                                          <br>
     * I(T,V|W) and I(T,V|U,W)   =>   I(T,U|W) or I(U,V|W)                <br>
     */
    public String weakTransitivityProperty() {
        return "I(T, V|W) & I(T, V|U, W) => I(T, U|W) or I(U, V|W)";
    }

    /**
     * Checks weak transitivity for every relation the iterator yields and returns how many
     * relations fail. Each relation counts once, however many u break it.
     */
    public int checkWeakTransitivityProperty() {
        if (printDetails > 0)
            System.out.println("Weak transitivity: " + weakTransitivityProperty());

        Iterator it = new IndependenceIterator(dataset.getVariables(), indTest, 0, 1);
        mNbrChecks = 0;
        int nbrMisses = 0;
        while (it.hasNext()) {
            List ci = (List) it.next();
            mNbrChecks++;
            if (!weakTransitivityProperty(ci)) {
                nbrMisses++;
            }
        }
        return nbrMisses;
    }

    /**
     * Check weak transitivity for a valid independency relation I(t,v|W).
     *
     * @return true iff property satisfied
     */
    public boolean weakTransitivityProperty(List ciList) {
        Variable t = (Variable) ciList.get(0);
        Variable v = (Variable) ciList.get(1);
        List /*  <Variable>  */ condList = (List) ciList.get(2);
        List /*  <Variable>  */ zList = null;
        // Copied so that adding u below never alters the iterator's list. A null conditioning set
        // is treated as empty.
        if (condList == null) {
            zList = new ArrayList();
        } else {
            zList = new ArrayList(condList);
        }
        // A conditioning set of exactly one variable whose pair is also marginally independent is
        // accepted without scanning any u.
        if (zList.size() == 1 && indTest.isIndependent(t, v, null)) {
            return true;
        }
        if (printDetails > 2)
            System.out.println("Conditional Independency: " + t + " _||_ " + v + (condList == null ? "" : "| " + condList));
        for (int i = 0; i < size; i++) {
            Variable u = vars[i];
            // u must be new to the conditioning set, so u, t and v are always distinct and zList
            // never holds a duplicate.
            if (u != t && u != v && !zList.contains(u)) {
                zList.add(u);
                try {
                    if (indTest.isIndependent(t, v, zList)) {
                        if (printDetails > 1)
                            System.out.print("Testing Weak transitivity for I(" + t + " ; " + v + (condList == null ? "" : "| " + condList) + ") & I(" + t + " ; " + v + "| " + zList + "): ");
                        // These two tests use the original set W, not W plus u.
                        boolean ind1 = indTest.isIndependent(t, u, condList);
                        boolean ind2 = indTest.isIndependent(u, v, condList);
                        if (!ind1 && !ind2) {
                            // At level 1 the header was not printed above, so it is printed here,
                            // and only when a violation is reported.
                            if (printDetails == 1)
                                System.out.print("Testing Weak transitivity for I(" + t + " ; " + v + (condList == null ? "" : "| " + condList) + ") & I(" + t + " ; " + v + "| " + zList + "): ");
                            if (printDetails > 0)
                                System.out.println(t + " ~ " + u + (condList == null ? "" : "| " + condList) + " and " + u + " ~ " + v + (condList == null ? "" : "| " + condList) + " => NOK");
                            return false;
                        } else {
                            if (printDetails > 1) System.out.println(t + (ind1 ? "_||_" : " ~ ") + u + (condList == null ? "" : "| " + condList) + " and " + u + (ind2 ? "_||_" : " ~ ") + v + (condList == null ? "" : "| " + condList) + " => OK");
                        }
                    }
                } catch (Exception e) {
                    // An exception from the test is logged, that u is treated as not violating the
                    // property, and the scan continues.
                    System.err.println("Problem with " + t + " ~ " + v + " |" + zList + ": " + e);
                    e.printStackTrace();
                }
                // Restores zList to W before the next u. It also runs after a caught exception,
                // because the catch does not leave the loop.
                zList.remove(u);
            }
        }
        return true;
    }


    /**
     * Assumption2 														<br>
     * <p/>
     * X~Z  &  X_||_Z|Y  &  X_||_Z|C  =>  X_||_Z|Y,C
     */
    public String assumption2Property() {
        return "X~Z  &  X_||_Z|Y  &  X_||_Z|C  =>  X_||_Z|Y,C";
    }

    /**
     * @return total number of nonvalid test performed. This can be zero or more than zero!
     */
    public int checkAssumption2Property() {
        if (printDetails > 1)
            System.out.println("Assumption 2: " + assumption2Property());
        Iterator it = new IndependenceIterator(dataset.getVariables(), indTest, 1);
        mNbrChecks = 0;
        int nbrMisses = 0;
        while (it.hasNext()) {
            List ci = (List) it.next();
            Variable c1 = (Variable) ci.get(0);
            Variable c2 = (Variable) ci.get(1);
            if (!indTest.isIndependent(c1, c2, null)) { // only marginally dependent pairs
                // Unlike the other checks, every failing u is counted, so the total can exceed the
                // number of relations. mNbrChecks is raised per tested u inside the callee.
                nbrMisses += assumption2Property(ci);
            }
        }
        return nbrMisses;
    }

    /**
     * Assumption Property 2 for a given independency relation I(x,y|Z)
     *
     * @return number of non-valid property tests
     */
    public int assumption2Property(List ciList) {
        int nbrMisses = 0;
        Variable t = (Variable) ciList.get(0);
        Variable v = (Variable) ciList.get(1);
        List /* <Variable> */ condList = (List) ciList.get(2);
        if (printDetails > 2)
            System.out.println(t + " ~ " + v + " and Conditional Independency: " +
                    t + " _||_ " + v + (condList == null ? "" : "| " + condList));
        List /* <Variable> */ zList = condList == null ? new ArrayList() : new ArrayList(condList);
        for (int i = 0; i < size; i++) {
            Variable u = vars[i];
            if (u != t && u != v && !zList.contains(u)) {
                try {
                    // u alone must separate t and v before the combined set, W plus u, is tested.
                    if (indTest.isIndependent(t, v, new OneObjectList(u))) {
                        if (printDetails > 1)
                            System.out.print("Testing Assumption 2 for " + t + " ~ " + v + ", I(" + t + " ; " + v + "| " + condList + ") & I(" + t + " ; " + v + "| " + u + "): ");
                        mNbrChecks++;
                        // u is added for the combined test and removed again below, so zList
                        // equals W for the next u.
                        zList.add(u);
                        if (!indTest.isIndependent(t, v, zList)) {
                            nbrMisses++;
                            // At level 1 the header is printed only together with a violation.
                            if (printDetails == 1)
                                System.out.print("Testing Assumption 2 for " + t + " ~ " + v + ", I(" + t + " ; " + v + "| " + condList + ") & I(" + t + " ; " + v + "| " + u + "): ");
                            if (printDetails > 0) System.out.println(t + " ~ " + v + "| " + zList + " => NOK");
                        } else {
                            if (printDetails > 1) System.out.println(t + " _||_ " + v + "| " + zList + " => OK");
                        }
                        zList.remove(u);
                    }

                } catch (Exception e) {
                    System.err.println("Problem with " + t + " ~ " + v + " |" + zList + ": " + e);
                    e.printStackTrace();
                    zList.remove(u); // W again for the next u
                }
            }
        }
        return nbrMisses;
    }

    /**
     * Assumption Property 3												<br>
     * <p/>
     * X,Y eq for  &  X_||_Y|D   =>  X,Y_||_Z|D										<br>
     * <p/>
     * - Information Equivalent	                                           <br>
     * If X is conditionally independent of Y (given D),                 <br>
     * then also X and Y are either both conditionally independent       <br>
     * of Z (given D) or both dependent of Z (given D).                 <br>
     */
    public String assumption3Property() {
        return "X,Y eq for  &  X_||_Y|D   =>  X,Y_||_Z|D";
    }

    /**
     * @return total number of nonvalid test performed. This can be zero or more than zero!
     */
    public int checkAssumption3Property() {
        if (printDetails > 1) System.out.println("Assumption 3: " + assumption3Property());
        // Each element holds the equivalent pair x and y at index 0 and 1, and z at index 2.
        Iterator it = new EquivalenceIterator(dataset.getVariables(), indTest);
        mNbrChecks = 0;
        int nbrMisses = 0;
        while (it.hasNext()) {
            List eq = (List) it.next();
            Variable x = (Variable) eq.get(0);
            Variable y = (Variable) eq.get(1);
            Variable z = (Variable) eq.get(2);
            nbrMisses += assumption3Property(x, y, z);
        }
        return nbrMisses;
    }

    /**
     * Assumption 3 for 2 equivalent variables x and y (for a third variable z):
     * all valid independence tests I(x,y|u) are performed and it is tested whether the other tests
     * I(x,z|u) and I(y,z|u) are both independent. If not, this is a non-valid test.
     *
     * @return number of non-valid property tests
     */
    public int assumption3Property(Variable x, Variable y, Variable z) {
        int nbrMisses = 0;
        List uList;
        if (printDetails > 2) System.out.println("Information Equivalence: " + x + " and " + y + " for " + z);
        for (int i = 0; i < size; i++) {
            Variable u = vars[i];
            // u must differ from all three variables, so it is never one of the tested ones.
            if (u != x && u != y && u != z) {
                uList = new OneObjectList(u);

                if (indTest.isIndependent(x, y, uList)) {
                    if (printDetails > 1)
                        System.out.print("Testing Assumption 3 for " + x + " and " + y + " equivalent for " + z + " & I(" + x + " ; " + y + "| " + u + "): ");
                    mNbrChecks++;
                    boolean indX = indTest.isIndependent(x, z, uList);
                    boolean indY = indTest.isIndependent(y, z, uList);

                    // Only the case where both x and y are independent of z given u passes. A
                    // dependence of either one counts as one miss.
                    if (indX && indY) {
                        if (printDetails > 1) System.out.println(x + ", " + y + " _||_ " + z + "| " + u + " => OK");
                    } else {
                        nbrMisses++;
                        if (printDetails == 1)
                            System.out.print("Testing Assumption 3 for " + x + " and " + y + " equivalent for " + z + " & I(" + x + " ; " + y + "| " + u + "): ");
                        if (printDetails > 0)
                            System.out.println((!indX ? x : y) + " ~ " + z + "| " + u + " => NOK");
                    }
                }
            }
        }
        return nbrMisses;
    }


    /**
     * Faithfulness Property												<br>
     * <p/>
     * X_||_Y|Z  <=>  X d-sep Y|Z   &  X ~ Y |Z <=> X d-con Y|Z			<br>
     */
    public String faithfulnessProperty() {
        return "X_||_Y | Z  <=>  X d-sep Y | Z";
    }

    /**
     * @param graph          Probabilistic graphical model used to calculate D-separation (oracle test).
     * @param maxSizeCondSet Maximum size of the conditioning sets Z that will be generated.
     * @return number of property violations
     */
    public int checkFaithfulnessProperty(Graph graph, int maxSizeCondSet) {
        if (printDetails > 1) {
            System.out.println("Faithfulness: " + faithfulnessProperty());
        }
        // Unlike the other checks, every generated triple is tested, not only those judged
        // independent. Conditioning sets hold at most maxSizeCondSet variables.
        TestIterator it = new TestIterator(dataset.getVariables(), 0, maxSizeCondSet);
        mNbrChecks = 0;
        int nbrMisses = 0;
        while (it.hasNext()) {
            List eq = it.next();
            Variable x = (Variable) eq.get(0);
            Variable y = (Variable) eq.get(1);
            List<Variable> z = (List) eq.get(2);
            if (!faithfulnessProperty(graph, x, y, z)) nbrMisses++;
            // Counts every triple, so mNbrChecks equals the number of triples generated.
            mNbrChecks++;
        }
        return nbrMisses;
    }

    /**
     * Verify whether test I(x,y|Z) agrees with oracle test
     * D-separation == true if CI
     * D-connection == true if DEPendent
     *
     * @return true whenever the test is consistent with the oracle independence test
     */
    public boolean faithfulnessProperty(Graph graph, Variable x, Variable y, List<Variable> z) {
        boolean ind = indTest.isIndependent(x, y, z);
        // Stays false in this method, so the result reduces to ind == dsep.
        boolean undecided = false;
        boolean dsep = false;
        dsep = graph.isDSeparatedFrom(x, y, z);
        if (printDetails > 1 || (printDetails > 0 && ind != dsep)) {
            // getDependencyStrength reports the last executed test, so no other independence test
            // may run between the test above and this print.
            System.out.println(x + (ind ? "_||_" : " ~ ") + y + " | " + z + " (" + Fmath.truncate(indTest.getDependencyStrength(), 3) + ") and " + x + (undecided ? " undec " : (dsep ? " dsep " : " dcon ")) + y + " | " + z + (undecided || ind == dsep ? " => OK" : " => NOK"));
        }
        return undecided || ind == dsep;
    }


//===================== Misc =============================//

    public void printIndependencies(Variable x) {
        System.out.println("Independence analysis of variable '" + x + "'");
        System.out.print("Uncorrelated: ");
        // Marginally dependent variables of x; only these are later tried as separators.
        Vector depVars = new Vector();
        boolean first = true;
        for (Variable var : vars) {
            if (x != var)
                if (indTest.isIndependent(x, var, null)) {
                    if (first) first = false;
                    else System.out.print(", ");
                    System.out.print(var);
                } else {
                    depVars.add(var);
                }
        }
        System.out.println();
        for (Object depVar : depVars) {
            Variable y = (Variable) depVar;
            System.out.print(" ~ " + y + ", gets CI by : ");
            first = true;
            Vector depVarsCI1 = new Vector();
            // Single separators are searched among depVars. Those that fail to separate x and y
            // are kept in depVarsCI1 for the pair search below.
            for (Object aDepVar : depVars) {
                Variable z = (Variable) aDepVar;
                if (y != z)
                    if (indTest.isIndependent(x, y, new OneObjectList(z))) {
                        if (first) first = false;
                        else System.out.print(", ");
                        System.out.print(z);
                    } else {
                        depVarsCI1.add(z);
                    }
            }
            // Condition upon all pairs of variables of depVarsCI1.
            for (int i = 0; i < depVarsCI1.size(); i++) {
                Variable z1 = (Variable) depVarsCI1.get(i);
                Vector condSet = new Vector();
                condSet.add(z1);
                for (int j = i + 1; j < depVarsCI1.size(); j++) {
                    Variable z2 = (Variable) depVarsCI1.get(j);
                    if (z2 != z1 && z2 != y) {
                        condSet.add(z2);
                        if (indTest.isIndependent(x, y, condSet)) {
                            if (first) first = false;
                            else System.out.print(", ");
                            System.out.print(condSet);
                        }
                        // condSet goes back to holding only z1 for the next z2.
                        condSet.remove(z2);
                    }
                }
            }
            System.out.println();
        }
    }

    //========================== MAIN =================================//

    /**
     * @param s arguments line; batch mode unless the first argument does not start with "B"
     */
    public static void main(String s[]) {
        boolean BATCH = true;
        // Without arguments the run is in batch mode. An argument that does not start with "B"
        // switches to the interactive loader and dialogs.
        if (s.length > 0) BATCH = s[0].startsWith("B");
        File datasetFile = new File("experiments/specialModels/subpopData.txt");
        DataSet dataset;
        dataset = BATCH ? DataLoaders.loadDataFromFile(datasetFile) : DataLoaders.loadDataFromFile();

        if (dataset != null) {
            if (BATCH) {
                // Set before the map is loaded or used, so batch runs never ask for confirmation.
                IndependenceMap.INDEP_MAP_ASK_CONFIRMATION = false;
                InformationWEntropy.PRINT_INDEP_TEST = true;
            }

            // The map is looked up by DataLoaders.sLastFile, which must name the dataset loaded
            // above.
            IndependenceMap map = IndependenceMap.tryToLoadIndependenceMap(DataLoaders.sLastFile);
            IndependenceTest indTest = new InformationWEntropy(dataset);
            // Either way the IndependenceMap wraps the new test and is passed below as the
            // IndependenceTest, so all checks go through its cache.
            if (map != null) map.setIndependenceTest(indTest);
            else map = new IndependenceMap(dataset, indTest);
            // Number of tests in the map before the checks. It is compared at save time so that an
            // unchanged map is not rewritten.
            int nbrInitTests = map.nbrTests();

            System.out.println(" +++ Independence Properties of '" + DataLoaders.sLastFile.getName() + "' +++");
            IndependenceProperties indProps = new IndependenceProperties(dataset, map);
            if (BATCH) indProps.setPrintOptions(1);
            // FAITHFULNESS
            try {
                // Per-test printing of the entropy test is turned off for the faithfulness run, in
                // batch mode as well.
                InformationWEntropy.PRINT_INDEP_TEST = false;
                Graph graph;
                if (BATCH) graph = (Graph) LoadObjectAction.deserializeFromFile(new File("experiments/specialModels/subpopData.graph"));
                else graph = (Graph) LoadObjectAction.openObjectFromFile("Choose graph", "Check faithfulness", SaveObjectAction.getFileFilter("graph", "graph"));

                // Orient the edge between A and B as A --> B.
                graph.setEndpoint(graph.getNode("A"), graph.getNode("B"), Endpoint.ARROW);
                graph.setEndpoint(graph.getNode("B"), graph.getNode("A"), Endpoint.SEGMENT);

                // String concatenation evaluates left to right, so the check has run and set
                // mNbrChecks before it is read. Conditioning sets hold at most one variable here.
                System.out.println("Testing Faithfulness: #misses=" + indProps.checkFaithfulnessProperty(graph, 1) + "/" + indProps.mNbrChecks);
            } catch (Exception e) {
                // Any exception in this block, including one raised during the check itself, is
                // reported as an invalid graph file.
                e.printStackTrace();
                System.err.println("File does not contain a valid graph.");
                System.err.println("Graph loader reported: " + e.getMessage());
            }
            // DUMP INDEPENDENCE CACHING INFO
            System.out.println("Caching performance: " + map.nbrCacheMisses() + " misses, " + map.nbrCacheHits() + " hits => " + ((map.nbrCacheHits() * 100) / Math.max(1, map.nbrCacheHits() + map.nbrCacheMisses())) + "% success");

            // ASK TO SAVE THE INDEPENDENCE MAP
            String indString = IndependenceMap.indepMapFileName(DataLoaders.sLastFile);

            // The map is saved only when the checks added tests. Because of short-circuit
            // evaluation, the dialog appears only when confirmation is enabled, so batch runs save
            // without asking.
            if (map.nbrTests() > nbrInitTests && (!IndependenceMap.INDEP_MAP_ASK_CONFIRMATION || (JOptionPane.showConfirmDialog(null, "Save independence map to file " + indString + "?", "Finished Independence Properties", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION))) {
                SaveObjectAction.writeObject2FilePrintErrors(new File(indString), map);
                System.out.println("Independence map updated");
            }
        }
    }
}
