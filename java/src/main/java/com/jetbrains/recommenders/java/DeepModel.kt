/*
 * Saves and restores a DL4J network together with a JSON metadata file stored beside it, and runs
 * the network on a set of feature strings. Feature positions in the metadata define the input
 * columns, and label positions name the output columns. Both lists must therefore keep the order
 * the network was trained with.
 */
package com.jetbrains.recommenders.java

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.ITypeName
import java.nio.file.Files
import java.nio.file.Path
import org.deeplearning4j.nn.multilayer.MultiLayerNetwork
import org.deeplearning4j.util.ModelSerializer
import org.nd4j.linalg.factory.Nd4j

open class DeepModel(val network: MultiLayerNetwork, val metadata: Metadata) {
    companion object {
        val mapper = ObjectMapper().apply {
            registerModule(KotlinModule())
            enable(SerializationFeature.INDENT_OUTPUT)
        }

        /**
         * Returns the network paired with metadata read from the sibling file whose name adds
         * .json, for example model.zip and model.zip.json.
         */
        fun load(location: Path, loadUpdater: Boolean = false) =
            Files.newInputStream(location).use { ModelSerializer.restoreMultiLayerNetwork(it, loadUpdater) } to location
                .resolveSibling(location.fileName.toString() + ".json")
                .let { mapper.readValue(Files.newInputStream(it), Metadata::class.java) }

        fun write(
            model: DeepModel,
            location: Path,
            saveUpdater: Boolean = false
        ) {
            // The network is serialized to a temp file first, so an existing model at location is
            // deleted only after writing has succeeded.
            val tmp = Files.createTempFile(model.type.className, ".deep.zip")
            ModelSerializer.writeModel(model.network, tmp.toFile(), saveUpdater)
            if (Files.exists(location)) Files.delete(location)
            Files.copy(tmp, location)
            tmp.toFile().delete()

            location
                .resolveSibling(location.fileName.toString() + ".json")
                .let { mapper.writeValue(Files.newOutputStream(it), model.metadata) }
        }
    }

    /**
     * Maps each feature string to its input column; if a string repeats, it keeps its last index.
     */
    val features = metadata.features.mapIndexed { index, label -> label to index }.toMap()
    val labels = metadata.labels
    val type: ITypeName
        get() = metadata.type

    /**
     * Builds a 1×n multi-hot row, so features [a,b,c] with observations [c,x] give values [0,0,1]
     * because x is unknown. Output column i is paired with labels[i], then sorted descending by
     * Recommendation's ordering.
     */
    internal fun output(observations: Iterable<String>): List<Recommendation<String>> {
        val values = FloatArray(features.size)
        observations
            .mapNotNull { features[it] }
            .forEach { values[it] = 1.0f }

        val input = Nd4j.create(*intArrayOf(1, features.size)).addRowVector(Nd4j.create(values))
        val output = network.output(input)

        return (0 until output.length().toInt())
            .map { Recommendation.of(labels[it], output.getDouble(it)) }
            .sortedDescending()
    }
}
