package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.statistics.MutualInformation;
import be.ac.garvevex.ir.util.ArrayList2;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Node;

import flanagan.math.Fmath;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 *  Edge orientation that was derived from an unshielded collider.
 *
 */
public class EdgeOrientationC extends EdgeOrientation {
    static final long serialVersionUID = 23L;
    /**
     * The seperation set between the orientation nodes.
     *
     * @serial
     */
    Set mSepset;

    /**
     * The unshielded collider Node.
     *
     * @serial
     */
    Node mThirdNode;

    /**
     * Constructs a collider based EdgeOrientation.
     *
     * @param sepset    The seperation set that induced a possible collider on this node.
     * @param thirdNode The third node that together with the node (from the containing EdgeInfo object) forms the
     *                  collider.
     * @see Node
     */
    public EdgeOrientationC(Set sepset, Node thirdNode) {
        // Every collider orientation is of phase C_ORIENTATION; it is not a parameter.
        super(C_ORIENTATION);

        mSepset = sepset;
        mThirdNode = thirdNode;
    }

    public void printDependencies(Variable nFrom, Variable nTo, MutualInformation inf) {
        // DIRECT DEPS:
        System.out.println(" = " + nFrom + "-" + nTo + ":" + Fmath.truncate(inf.mutualInfo(nFrom, nTo), 3) +
                           " <> " + mThirdNode + "-" + nTo + ":" + Fmath.truncate(inf.mutualInfo((Variable) mThirdNode, nTo), 3));

        // INDIRECT DEP:
        float mi = inf.mutualInfo(nFrom, (Variable) mThirdNode);
        System.out.print(" = " + nFrom + "-" + mThirdNode + ":" + Fmath.truncate(mi, 3));
        // The conditioning list is the sepset plus nTo, so mi3 is the dependence between nFrom and
        // the third node once the collider node is also given.
        List<Variable> condList = new ArrayList2<Variable>(mSepset, nTo);
        float mi3 = inf.condMutualInfo(nFrom, (Variable) mThirdNode, condList);

        // An empty sepset means the pair was found independent without conditioning, so the plain
        // mutual information is shown instead of a conditional one.
        if (mSepset.size() > 0) {
            float condMI = inf.condMutualInfo(nFrom, (Variable) mThirdNode, new ArrayList<Variable>(mSepset));
            System.out.print(" Sep by " + mSepset + " => ##" + Fmath.truncate(condMI, 3) + "##");

            // print info about sepset dep with nTo
            if (mSepset.size() == 1) {
                // Only a single-variable sepset gets its own dependence with nTo printed; larger
                // sepsets print nothing extra.
                Variable v = (Variable) mSepset.iterator().next();
                float mi2 = inf.mutualInfo(v, nTo);
                System.out.println(" = " + v + "-" + nTo + ":" + Fmath.truncate(mi2, 3));
            }
        }
        else {
            System.out.print(" indep ##" + Fmath.truncate(mi, 3) + "##");
        }

        System.out.println("    get dep: #" + Fmath.truncate(mi3, 3) + "#");

    }


    public String toString() {
        // The sepset part is left out when it is empty, giving just "unshielded collider with X".
        return "unshielded collider with " + mThirdNode +
                (mSepset.size() > 0 ? ", separated by " + mSepset : "");
    }
}
