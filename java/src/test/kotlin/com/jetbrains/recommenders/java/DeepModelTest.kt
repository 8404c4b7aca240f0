/*
 * Builds a one-layer softmax network with hand-set weights over six input features and four
 * labels, writes it with its Metadata through DeepModel.write and loads it back. One test checks
 * that metadata and parameters survive the round trip. The other feeds a List usage query to
 * DeepInstanceModel and checks the ranked names against softmax probabilities worked out from the
 * weights.
 */
package com.jetbrains.recommenders.java

import com.jetbrains.recommenders.java.commons.names.SimpleName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import com.jetbrains.recommenders.java.statics.model.ConsumedByNone
import com.jetbrains.recommenders.java.statics.model.DefinedByCtor
import com.jetbrains.recommenders.java.statics.model.InstanceUsageQuery
import java.nio.file.Files
import java.nio.file.Path
import kotlin.math.exp
import org.deeplearning4j.nn.conf.NeuralNetConfiguration
import org.deeplearning4j.nn.conf.layers.OutputLayer
import org.deeplearning4j.nn.multilayer.MultiLayerNetwork
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.nd4j.linalg.activations.Activation
import org.nd4j.linalg.factory.Nd4j
import org.nd4j.linalg.lossfunctions.LossFunctions

class DeepModelTest {
    /**
     * The list's order is the row order of the weight matrix in network().
     */
    private val featureNames = listOf("invoke-self:add", "invoke-self:remove", "enclose:get", "enclose:item",
        "def:ctor:<init>()", "enclose:set")
    /**
     * The list's order is the column order of the weights and of the network's outputs.
     */
    private val labelNames = listOf("name:items", "name:size", "name:list", "invoke-self:add")

    // One softmax layer; each label's logit comes from one feature: items 2 (enclose:item),
    // size 1 (invoke-self:remove), list -20 (def:ctor:<init>()), invoke-self:add 3 (itself).
    private val metadata = Metadata(VmTypeName.of("Ljava/util/List"), featureNames, labelNames)

    private fun network() = MultiLayerNetwork(
        NeuralNetConfiguration.Builder().list()
            .layer(OutputLayer.Builder(LossFunctions.LossFunction.MCXENT)
                .nIn(featureNames.size).nOut(labelNames.size).activation(Activation.SOFTMAX).build())
            .build()
    ).apply {
        // init allocates the parameters, so it must run before setParam replaces them.
        init()
        // Rows are input features and columns are labels, the [nIn, nOut] shape of layer 0's
        // weights, which DL4J keys as "0_W" with the bias as "0_b".
        val weights = Array(featureNames.size) { DoubleArray(labelNames.size) }
        weights[3][0] = 2.0
        weights[1][1] = 1.0
        weights[4][2] = -20.0
        weights[0][3] = 3.0
        setParam("0_W", Nd4j.create(weights))
        // A zero bias leaves each label's logit equal to its one weight.
        setParam("0_b", Nd4j.zeros(1, labelNames.size))
    }

    /**
     * As the expected sum shows, getItems, add, remove and the no-argument ArrayList constructor
     * switch on the first five features and leave enclose:set off, so the logits are items 2, size
     * 1, list -20 and invoke-self:add 3.
     */
    private val query = InstanceUsageQuery(
        VmTypeName.of("Ljava/util/List"),
        setOf(VmMethodName.of("Ljava/util/List", "add(Ljava/lang/Object;)Z"),
            VmMethodName.of("Ljava/util/List", "remove(I)Ljava/lang/Object;")),
        emptySet(),
        emptySet(),
        VmMethodName.of("Lcom/Foo", "getItems()Ljava/util/List;"),
        DefinedByCtor(VmMethodName.of("Ljava/util/ArrayList", "<init>()V")),
        ConsumedByNone
    )

    @Test
    fun `written model is read back the same`(@TempDir dir: Path) {
        val network = network()
        val location = dir.resolve("List.deep.zip")
        DeepModel.write(DeepModel(network, metadata), location)

        // Writing also leaves a JSON file named after the model path with ".json" appended.
        assertTrue(Files.exists(dir.resolve("List.deep.zip.json")))
        val (loaded, loadedMetadata) = DeepModel.load(location)
        assertEquals(metadata, loadedMetadata)
        // params() holds every weight and bias, so equality covers the whole network.
        assertEquals(network.params(), loaded.params())
    }

    @Test
    fun `ranks the labels' names as the weights imply`(@TempDir dir: Path) {
        val location = dir.resolve("List.deep.zip")
        DeepModel.write(DeepModel(network(), metadata), location)
        val (network, loadedMetadata) = DeepModel.load(location)

        val recommendations = DeepInstanceModel(network, loadedMetadata).recommend(query)

        // invoke-self:add is an input feature and list is below 0.0001: both are dropped
        val sum = exp(3.0) + exp(2.0) + exp(1.0) + exp(-20.0)
        // invoke-self:add has the highest logit yet is dropped, so items ranks first.
        assertEquals(listOf(SimpleName.of("items"), SimpleName.of("size")), recommendations.map { it.proposal })
        // exp(2) / (20.086 + 7.389 + 2.718 + about 2e-9) = 7.389 / 30.193, about 0.245.
        assertEquals(exp(2.0) / sum, recommendations[0].probability.value, 1e-6)
        // 2.718 / 30.193, about 0.090.
        assertEquals(exp(1.0) / sum, recommendations[1].probability.value, 1e-6)
        // The empty model gives no recommendations for the same query.
        assertTrue(DeepInstanceModel.EMPTY.recommend(query).isEmpty())
    }
}
