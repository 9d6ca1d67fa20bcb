/*
 * Holds a start time, success and failure counters and a 39-slot int array. Equality, hashing and
 * printing are overridden to use the array's contents, because data-class defaults would compare
 * and print the array by reference.
 */
package app.stimulation

/**
 * 惯性数据
 */
data class InertialData(
    var startTime: Long = 0,
    var count: Int = 0,
    var failCount: Int = 0,

    // 固定 39 个
    val times: IntArray = IntArray(39)
) {

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as InertialData
        if (startTime != other.startTime) return false
        if (count != other.count) return false
        if (failCount != other.failCount) return false
        if (!times.contentEquals(other.times)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + count
        result = 31 * result + failCount
        // The array hash is based on its contents, which keeps it consistent with equals.
        result = 31 * result + times.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "Data(start=$startTime, count=$count, fail=$failCount, time=${times.contentToString()})"
    }
}
