package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.IMethodName
import com.jetbrains.recommenders.java.commons.names.MethodSignature
import com.jetbrains.recommenders.java.commons.names.QualifiedMemberName
import com.jetbrains.recommenders.java.commons.names.SimpleName
import org.apache.commons.lang3.StringUtils
import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode
import org.eclipse.recommenders.jayes.io.jbif.JayesBifReader
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import opennlp.tools.stemmer.PorterStemmer

/**
 * Useful methods to deal with models.
 */
object ModelUtils {
  const val TRUE = "T"
  const val FALSE = "F"

  val DEFAULT_STATES = listOf(FALSE, TRUE) // alphabetically sorted

  const val IF = "if"
  const val CONDITIONAL = "conditional"
  const val INVOKE_SELF = "invoke-self"
  const val INVOKE_OTHER = "invoke-other"
  const val ROOT = "root"
  const val FILE_EXTENSION = "jbif"
  const val UNKNOWN = "unknown"
  const val DEF = "def"
  const val GET = "get"
  const val PUT = "put"
  const val CTOR = "ctor"
  const val PARAM = "param"
  const val RETURN = "return"
  const val LOCATION = "location"
  const val FIELD_ACCESS = "field-access"
  const val PARAM_AVAIL = "param-avail"
  const val PUT_SELF = "put-self"
  const val GET_SELF = "get-self"
  const val ENCLOSE = "enclose"

  /**
   * Groups nodes by prefix. The prefix is the part of the name that precedes ':'.
   * @return A map in which keys are prefixes and values are nodes with the given prefixes.
   */
  fun BayesNet.groupByPrefix(): Map<String, List<BayesNode>> {
    return nodes.groupBy { node: BayesNode ->
      val name = node.name
      val index = name.indexOf(':')
      // Only the first ':' splits, so "a:b:c" groups under "a"; a name with no ':' is its own key.
      if (index == -1) node.name else name.substring(0, index)
    }
  }

  fun BayesNet.indexed(): Map<String, BayesNode> {
    // If two nodes share a name, the later one in nodes wins.
    return nodes.associateBy(BayesNode::getName)
  }

  /**
   * Searches the model for the first node satisfying [isRootNode].
   * @return Root node
   * @throws IllegalStateException When root node does not exist
   */
  fun BayesNet.findRoot(): BayesNode {
    // Any parentless node counts; if several exist, the first in node order is returned.
    return nodes.firstOrNull { it.isRootNode() }
      ?: error("no 'root' node found")
  }

  fun BayesNode.isRootNode(): Boolean {
    return parents.isEmpty()
  }

  /**
   * Loads a [BayesNet] from the given location.
   */
  @JvmStatic
  fun load(location: Path): BayesNet {
    return Files.newInputStream(location).use { load(it) }
  }

  /**
   * Loads a [BayesNet] from an input stream.
   */
  @JvmStatic
  fun load(stream: InputStream): BayesNet {
    return JayesBifReader(stream).read()
  }

  /**
   * Returns an empty BayesNet.
   */
  @JvmStatic
  fun empty(): BayesNet {
    // One parentless node named "root" with a single certain outcome, so findRoot() still succeeds
    // on it.
    val net = BayesNet()
    val n = net.createNode(ROOT)
    n.addOutcome("none")
    n.setProbabilities(1.0)
    return net
  }

  fun IMethodName.toSimpleMethodName(): MethodSignature {
    return MethodSignature(simpleName, parameterTypes.asList())
  }

  val IMemberName.memberName: QualifiedMemberName
    get() = QualifiedMemberName(declaringType, simpleName)

  val IMemberName.simpleName: SimpleName
    get() = SimpleName.of(name)

  fun IMethodName?.splitCamelCaseAndStem(): List<String> {
    // A null receiver gives an empty list rather than throwing.
    return this?.let { it.name.splitCamelCaseAndStem().toList() } ?: emptyList()
  }

  fun String.splitCamelCaseAndStem(): Set<String> {
    // Splitting "<init>" would leave just "init", which would clash with a method of that name.
    if (this == "<clinit>" || this == "<init>") return setOf(this)
    // "getFooBar2" splits into get, Foo, Bar, 2; "2" has no letter and is dropped, and the rest
    // are lowercased, stemmed and de-duplicated.
    return StringUtils.splitByCharacterTypeCamelCase(this)
      .map { it.lowercase(Locale.getDefault()) }
      .filter(::containsLetter)
      .map { PorterStemmer().stem(it) }
      .toSet()
  }

  private fun containsLetter(s: String): Boolean {
    return s.any(Character::isLetter)
  }
}
