// Stand-in for the Jayes Bayesian-net library (not served by any registry here): called members only.
package org.eclipse.recommenders.jayes.util.triangulation;

/**
 * The min-degree elimination heuristic; a marker only in the stand-in.
 */
public class MinDegree {
}
