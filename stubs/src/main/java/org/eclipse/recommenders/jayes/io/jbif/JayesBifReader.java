// Stand-in for the Jayes Bayesian-net library (not served by any registry here): called members only.
// It reads the stand-in's own plain-text format, not the library's binary one.
package org.eclipse.recommenders.jayes.io.jbif;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.recommenders.jayes.BayesNet;
import org.eclipse.recommenders.jayes.BayesNode;

/**
 * One node per line, parents before children, '#' starts a comment:
 * {@code name | outcome outcome... | parent parent... | p p p...}
 */
public class JayesBifReader {
    private final InputStream stream;

    public JayesBifReader(InputStream stream) {
        this.stream = stream;
    }

    public BayesNet read() throws IOException {
        BayesNet net = new BayesNet();
        Map<String, BayesNode> byName = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                if (line.isBlank()) {
                    continue;
                }
                String[] fields = line.split("\\|", -1);
                if (fields.length != 4) {
                    throw new IOException("line " + number + ": expected 4 fields separated by '|'");
                }
                BayesNode node = net.createNode(fields[0].trim());
                node.addOutcomes(words(fields[1]));
                List<BayesNode> parents = new ArrayList<>();
                for (String parent : words(fields[2])) {
                    BayesNode p = byName.get(parent);
                    if (p == null) {
                        throw new IOException("line " + number + ": unknown parent " + parent);
                    }
                    parents.add(p);
                }
                node.setParents(parents);
                String[] ps = words(fields[3]);
                double[] probabilities = new double[ps.length];
                for (int i = 0; i < ps.length; i++) {
                    probabilities[i] = Double.parseDouble(ps[i]);
                }
                node.setProbabilities(probabilities);
                byName.put(node.getName(), node);
            }
        }
        return net;
    }

    private static String[] words(String field) {
        String trimmed = field.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }
}
