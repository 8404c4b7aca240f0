// Stand-in for the Jayes Bayesian-net library (not served by any registry here): called members only.
package org.eclipse.recommenders.jayes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A discrete node. The probabilities list the node's table with its own outcome varying fastest
 * and its parents in {@link #getParents()} order, the first parent slowest.
 */
public class BayesNode {
    private final String name;
    private final List<String> outcomes = new ArrayList<>();
    private List<BayesNode> parents = new ArrayList<>();
    private double[] probabilities = new double[0];

    BayesNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getOutcomes() {
        return Collections.unmodifiableList(outcomes);
    }

    public void addOutcome(String outcome) {
        outcomes.add(outcome);
    }

    public void addOutcomes(String... outcomes) {
        this.outcomes.addAll(Arrays.asList(outcomes));
    }

    public List<BayesNode> getParents() {
        return Collections.unmodifiableList(parents);
    }

    public void setParents(List<BayesNode> parents) {
        this.parents = new ArrayList<>(parents);
    }

    public double[] getProbabilities() {
        return probabilities;
    }

    public void setProbabilities(double[] probabilities) {
        this.probabilities = probabilities;
    }

    /**
     * A second form for the varargs calls: Kotlin makes a property only of a one-array setter.
     */
    public void setProbabilities(double first, double... rest) {
        probabilities = new double[rest.length + 1];
        probabilities[0] = first;
        System.arraycopy(rest, 0, probabilities, 1, rest.length);
    }
}
