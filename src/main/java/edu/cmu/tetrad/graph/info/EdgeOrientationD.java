package edu.cmu.tetrad.graph.info;

/**
 *  Edge orientation derived by orientation rules, optionally with a reason.
 *
 */
public class EdgeOrientationD extends EdgeOrientation {
    static final long serialVersionUID = 23L;

    String reason;

    /**
     * Constructs EdgeOrientation with an 'algorithm phase'.
     * @param algorithmPhase The algorithm phase that this EdgeInfo object came from.
     */
    public EdgeOrientationD(int algorithmPhase) {
        // A null reason makes toString fall back to the rule phase text.
        this(algorithmPhase, null);
    }

    public EdgeOrientationD(int algorithmPhase, String reason) {
        super(algorithmPhase);
        this.reason = reason;
    }

    public String toString() {
        // An explicit reason always takes precedence over the phase description.
        return (reason != null ? reason :
                "derived orientations by rules " + algorithmPhaseToString(mAlgorithmPhase));
    }
}
