/*
 * Writes independence facts and edge removals as text at level FINE on the caller's logger; they
 * show only when that logger passes FINE.
 */
package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.graph.Node;

import java.util.List;
import java.util.logging.Logger;

/**
 * Log lines of a search on a {@link Logger}.
 */
public class SearchLogUtils {

    public static String independenceFact(Node x, Node y, List condSet) {
        // A null or empty conditioning set adds nothing, giving just x _||_ y.
        return x.getName() + " _||_ " + y.getName()
            + (condSet == null || condSet.isEmpty() ? "" : " | " + condSet);
    }

    public static void logDSeparation(Node x, Node y, List condSet, Logger logger) {
        logger.fine("d-separation: " + independenceFact(x, y, condSet));
    }

    public static void logEdgeRemoved(Node x, Node y, Logger logger) {
        logger.fine("edge removed: " + x.getName() + " --- " + y.getName());
    }
}
