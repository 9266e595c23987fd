package com.zoho.apptics.crash

internal object StackTrace {

    /**
     * At most 10 throwables of the cause chain are written, and deeper causes are dropped.
     */
    private const val CAUSE_DEPTH = 10

    const val MAX_STACK_TRACE_LENGTH = 200 * 1000

    /**
     * Convert a throwable into a string. It preserves multiple levels of cause.
     *
     * @receiver Throwable object.
     * @return StackTrace in string.
     */
    fun Throwable.processThrowable(): String {
        val boas = StackTraceBuffer()

        var ex: Throwable? = this
        var level = 1

        while (ex != null && level <= CAUSE_DEPTH) {
            val excp = StringBuilder()
            if (level > 1) excp.append("\nCaused by: ")
            // A null message is appended as the text "null".
            excp.append(ex.javaClass.canonicalName ?: "").append(": ").append(ex.message)

            var write = excp.toString().toByteArray()

            boas.write(write)
             val trace = ex.stackTrace

        for (element in trace) {
            val methodName = element.className + "." + element.methodName
            // Each frame becomes the class and method name plus "(file:line)", e.g. "\n\tat
            // com.a.B.run(B.kt:42)".
            val lineNum = "(" + element.fileName + ":" + element.lineNumber + ")"
            write = ("\n\tat $methodName$lineNum").toByteArray()
            boas.write(write)
        }

        level++
        ex = ex.cause
    }

    return String(boas.toByteArray())
}


}
