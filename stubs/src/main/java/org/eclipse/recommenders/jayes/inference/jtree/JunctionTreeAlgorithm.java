// Stand-in for the Jayes Bayesian-net library (not served by any registry here): called members only.
// Inference is exact and handed on to aima-core's variable elimination.
package org.eclipse.recommenders.jayes.inference.jtree;

import aima.core.probability.RandomVariable;
import aima.core.probability.bayes.Node;
import aima.core.probability.bayes.exact.EliminationAsk;
import aima.core.probability.bayes.impl.FullCPTNode;
import aima.core.probability.domain.ArbitraryTokenDomain;
import aima.core.probability.proposition.AssignmentProposition;
import aima.core.probability.util.RandVar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.recommenders.jayes.BayesNet;
import org.eclipse.recommenders.jayes.BayesNode;

/**
 * Gives the posterior over a node's outcomes, in their order, given the evidence. A node with one
 * outcome has the belief [1.0]; aima-core refuses such variables, so they are left out of its net
 * and of their children's parents.
 */
public class JunctionTreeAlgorithm {
    private JunctionTreeBuilder junctionTreeBuilder;
    private BayesNet network;
    private Map<BayesNode, String> evidence = new HashMap<>();
    private Map<BayesNode, Node> nodes;
    private aima.core.probability.bayes.impl.BayesNet inferenceNet;

    public JunctionTreeBuilder getJunctionTreeBuilder() {
        return junctionTreeBuilder;
    }

    public void setJunctionTreeBuilder(JunctionTreeBuilder junctionTreeBuilder) {
        this.junctionTreeBuilder = junctionTreeBuilder;
    }

    public BayesNet getNetwork() {
        return network;
    }

    public void setNetwork(BayesNet network) {
        this.network = network;
        this.nodes = null;
    }

    public Map<BayesNode, String> getEvidence() {
        return evidence;
    }

    /**
     * Replaces the evidence: each node is observed in the given outcome.
     */
    public void setEvidence(Map<BayesNode, String> evidence) {
        this.evidence = new HashMap<>(evidence);
    }

    public double[] getBeliefs(BayesNode node) {
        double[] beliefs = new double[node.getOutcomes().size()];
        String observed = evidence.get(node);
        if (observed != null) {
            beliefs[node.getOutcomes().indexOf(observed)] = 1.0;
            return beliefs;
        }
        if (beliefs.length == 1) {
            beliefs[0] = 1.0;
            return beliefs;
        }
        build();
        List<AssignmentProposition> observations = new ArrayList<>();
        evidence.forEach((n, outcome) -> {
            Node known = nodes.get(n);
            if (known != null) {
                observations.add(new AssignmentProposition(known.getRandomVariable(), outcome));
            }
        });
        return new EliminationAsk().ask(
            new RandomVariable[] {nodes.get(node).getRandomVariable()},
            observations.toArray(new AssignmentProposition[0]),
            inferenceNet).getValues();
    }

    private void build() {
        if (nodes != null) {
            return;
        }
        nodes = new LinkedHashMap<>();
        List<Node> roots = new ArrayList<>();
        for (BayesNode node : network.getNodes()) {
            Node built = toNode(node);
            if (built != null && built.isRoot()) {
                roots.add(built);
            }
        }
        inferenceNet = new aima.core.probability.bayes.impl.BayesNet(roots.toArray(new Node[0]));
    }

    /** Parents are created first; variables get synthetic names, since aima-core wants them upper-case. */
    private Node toNode(BayesNode node) {
        if (node.getOutcomes().size() < 2) {
            return null;
        }
        Node built = nodes.get(node);
        if (built == null) {
            List<Node> parents = new ArrayList<>();
            for (BayesNode parent : node.getParents()) {
                Node p = toNode(parent);
                if (p != null) {
                    parents.add(p);
                }
            }
            RandVar variable = new RandVar("V" + nodes.size(),
                new ArbitraryTokenDomain(node.getOutcomes().toArray()));
            built = new FullCPTNode(variable, node.getProbabilities(), parents.toArray(new Node[0]));
            nodes.put(node, built);
        }
        return built;
    }
}
