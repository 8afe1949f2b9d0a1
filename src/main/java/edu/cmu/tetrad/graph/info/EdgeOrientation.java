package edu.cmu.tetrad.graph.info;

import java.io.Serializable;

/**
 * Store why an edge is oriented in a particular way.
 *
 */
public class EdgeOrientation implements Serializable {
    static final long serialVersionUID = 23L;


    /**
     * Expected to be one of the constants below. Any other value is printed as "Unknown phase n".
     */
    protected int mAlgorithmPhase;

    // These are the possible values for mAlgorithmPhase.
    public static final int BK_ORIENTATION = 0, C_ORIENTATION = 1, D1_ORIENTATION = 2, D2_ORIENTATION = 3, D3_ORIENTATION = 4, D4_ORIENTATION = 5;

    /**
     * Create a new EdgeOrientation.
     * @param algorithmPhase the phase of the algorithm in which the edge was oriented
     */
    public EdgeOrientation(int algorithmPhase) {
        mAlgorithmPhase = algorithmPhase;
    }

    /**
     * For example, 1 gives "unshielded collider (C)" and 9 gives "Unknown phase 9".
     */
    public static String algorithmPhaseToString(int algPhase) {
        switch (algPhase) {
            case BK_ORIENTATION:
                return "background knowledge";
            case C_ORIENTATION:
                return "unshielded collider (C)";
            case D1_ORIENTATION:
                return "D1";
            case D2_ORIENTATION:
                return "D2";
            case D3_ORIENTATION:
                return "D3";
            case D4_ORIENTATION:
                return "D4";
            default:
                return "Unknown phase " + algPhase;
        }
    }


    public String toString() {
        return "Algorithm phase " + algorithmPhaseToString(mAlgorithmPhase);
    }
}
