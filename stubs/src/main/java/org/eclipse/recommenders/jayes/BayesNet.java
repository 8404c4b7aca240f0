// Stand-in for the Jayes Bayesian-net library (not served by any registry here): called members only.
package org.eclipse.recommenders.jayes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A net of discrete nodes, in the order they were created.
 */
public class BayesNet {
    private final List<BayesNode> nodes = new ArrayList<>();

    public BayesNode createNode(String name) {
        BayesNode node = new BayesNode(name);
        nodes.add(node);
        return node;
    }

    public List<BayesNode> getNodes() {
        return Collections.unmodifiableList(nodes);
    }
}
