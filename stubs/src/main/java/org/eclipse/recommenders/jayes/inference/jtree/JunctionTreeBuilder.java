// Stand-in for the Jayes Bayesian-net library (not served by any registry here): called members only.
package org.eclipse.recommenders.jayes.inference.jtree;

import org.eclipse.recommenders.jayes.util.triangulation.MinDegree;

/**
 * Kept so that callers can configure the algorithm; the stand-in's inference (variable
 * elimination in aima-core) chooses its own order, so the heuristic is not used.
 */
public final class JunctionTreeBuilder {
    private JunctionTreeBuilder() {
    }

    public static JunctionTreeBuilder forHeuristic(MinDegree heuristic) {
        return new JunctionTreeBuilder();
    }
}
