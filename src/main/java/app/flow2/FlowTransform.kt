/*
 * Applies the suspend transform to each value and emits the result to the given collector.
 */
package app.flow2

class FlowTransform(
    val transform:
(suspend (Any?) -> Any?)
) {

    suspend fun invoke(
        flowCollector: GattWriter,
        value: Any?
    )
    {

    flowCollector.emit(transform( value));
    }
}
