/*
 * Hand-built coroutine state machine that walks an iterator and emits its elements to a
 * YieldScope. find creates a fresh instance bound to a scope and a completion, then runs
 * invokeSuspend from state 0. Every emit passes the instance itself as the continuation, and a
 * resume comes in through accept, which re-enters invokeSuspend and, once a frame finishes without
 * suspending, hands the value up the chain of completions. Between suspensions the position lives
 * in the public fields state, source, result, capacity, skipCount and scope, so they must be
 * written before each emit. describe and toString only build debugging text.
 */
package unnamed

import java.io.Serializable
import java.lang.reflect.Method
import java.util.Arrays
import kotlin.Unit

/**
 * Suspendable producer that hands the elements of [iterator] to its [YieldScope] as lists of two,
 * the last list possibly holding fewer.
 */
class RestrictedSequenceCoroutine(
    @JvmField val iterator: Iterator<*>,
    @JvmField val IoResultHolder: ResultHolder?
) : Finder<Any?, Any?, Any?>, ResultHolder, Serializable {
    /**
     * The list or ring buffer handed to the scope at the last suspension; set to null before a
     * final emit.
     */
    @JvmField
    var result: Any? = null

    @JvmField
    var source: Iterator<*>? = null

    @JvmField
    var capacity: Int = 0

    /**
     * Elements still to skip on resume; the pair path stores 0, so nothing is ever skipped there.
     */
    @JvmField
    var skipCount: Int = 0

    /**
     * Resume point: 0 fresh, 1 after a full pair, 2 after the final short list, 3 to 5 in the
     * ring-buffer path; any other value is rejected by invokeSuspend.
     */
    @JvmField
    var state: Int = 0

    @JvmField
    var scope: Any? = null

    /**
     * Restricted suspension allows only the empty context, so a completion carrying any other
     * context is rejected at construction.
     */
    init {
        if (IoResultHolder != null && IoResultHolder.context() !== MarkerContext.EMPTY) {
            ArchiveErrors.throwIllegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext")
        }
    }

    override fun context(): MarkerContext = MarkerContext.EMPTY

    /**
     * Resumes without recursion. Each pass runs one frame's invokeSuspend with the previous result
     * and returns at once if it suspends. A thrown error becomes a FailureResult for the next
     * frame. The loop then steps to that frame's completion, which must be non-null. The first
     * completion that is not this class receives the final value.
     */
    override fun accept(outcome: Any?) {
        var current: ResultHolder = this
        var value = outcome
        do {
            val frame = current as RestrictedSequenceCoroutine
            current = frame.IoResultHolder!!
            value = try {
                val next = frame.invokeSuspend(value)
                if (next === SuspensionMarker.COROUTINE_SUSPENDED) {
                    return
                }
                next
            } catch (e: Throwable) {
                FailureResult(e)
            }
        } while (current is RestrictedSequenceCoroutine)
        current.accept(value)
    }

    /**
     * Every call builds a fresh coroutine, so each consumer walks its own state and `iterator`
     * position. Unit starts it at state 0.
     */
    override fun find(first: Any?, second: Any?): Any? {
        // first must be the YieldScope and second the completion.
        val yieldScope = first as YieldScope?
        val completion = second as ResultHolder?
        val coroutine = RestrictedSequenceCoroutine(iterator, completion)
        coroutine.scope = yieldScope
        return coroutine.invokeSuspend(Unit)
    }

    /**
     * Runs from the saved state until the next emit, returning COROUTINE_SUSPENDED, or until the
     * input ends, returning Unit. Example with a, b, c: state 0 emits [a, b] and suspends in state
     * 1; the resume emits [c] and suspends in state 2; the last resume returns Unit. With only a,
     * b, the second call finds nothing left and returns Unit directly.
     */
    fun invokeSuspend(outcome: Any?): Any? {
        val scope = this.scope as YieldScope?
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        var skipLeft: Int
        val list: ArrayList<Any?>
        val input: Iterator<*>
        val windowCapacity: Int
        val gap: Int
        when (state) {
            0 -> {
                RuntimeChecks.throwOnFailure(outcome)
                list = ArrayList(2)
                input = iterator
                skipLeft = 0
                gap = 0
                windowCapacity = 2
            }
            1 -> {
                skipLeft = skipCount
                windowCapacity = capacity
                input = source!!
                RuntimeChecks.throwOnFailure(outcome)
                // A new list on each resume, because the previous one was handed to the scope and
                // is still referenced by result.
                list = ArrayList(2)
                gap = skipLeft
            }
            2 -> {
                RuntimeChecks.throwOnFailure(outcome)
                return Unit
            }
            3, 4 -> {
                // Ring-buffer path for overlapping windows
                val savedGap = skipCount
                val savedCapacity = capacity
                var ring: ArrayBuffer3
                // State 3 calls advance() on the buffer and keeps reading from source; state 4
                // only calls advance() and then falls through to emit what remains.
                if (state == 3) {
                    val ringSource = source!!
                    ring = result as ArrayBuffer3
                    RuntimeChecks.throwOnFailure(outcome)
                    ring.advance()
                    while (true) {
                        val ringCapacity = ring.capacity
                        val slots = ring.buffer
                        if (!ringSource.hasNext()) {
                            break
                        }
                        val element = ringSource.next()
                        if (ring.occupied() == ringCapacity) {
                            ArchiveErrors.throwIllegalState("ring buffer is full")
                            return null
                        }
                        val start = ring.start
                        val count = ring.count
                        // New elements go count slots after start, wrapping around; with capacity
                        // 2, start 1 and count 0, slot 1 is written.
                        slots[(start + count) % ringCapacity] = element
                        ring.count = count + 1
                        if (ring.occupied() == ringCapacity) {
                            if (ring.count < 2) {
                                // Grows by half plus one, capped at 2: capacity 1 becomes 2, and 2
                                // stays 2.
                                var grownCapacity = ringCapacity + (ringCapacity shr 1) + 1
                                if (grownCapacity > 2) {
                                    grownCapacity = 2
                                }
                                // When start is 0 the slots are already in order and are copied
                                // directly; otherwise toArray lays them out in iteration order in
                                // the larger array.
                                val grown = if (ring.start == 0) {
                                    Arrays.copyOf(slots, grownCapacity)
                                } else {
                                    (ring as java.util.Collection<*>).toArray(arrayOfNulls<Any?>(grownCapacity))
                                }
                                ring = ArrayBuffer3(grown, ring.count)
                                continue
                            }
                            // When the buffer is full, a copy is emitted so later changes stay
                            // hidden from the scope, and state 3 is saved so reading continues on
                            // resume.
                            val snapshot = ArrayList<Any?>(ring)
                            this.scope = scope
                            result = ring
                            source = ringSource
                            capacity = savedCapacity
                            skipCount = savedGap
                            state = 3
                            scope!!.emit(snapshot, this)
                            return suspended
                        }
                    }
                } else {
                    ring = result as ArrayBuffer3
                    RuntimeChecks.throwOnFailure(outcome)
                    ring.advance()
                }
                // Once the source is drained, a buffer holding more than two elements is emitted
                // as a copy with state 4. A non-empty remainder is emitted as the buffer itself
                // with state 5 and the references cleared. An empty buffer ends with Unit.
                if (ring.count > 2) {
                    val snapshot = ArrayList<Any?>(ring)
                    this.scope = scope
                    result = ring
                    source = null
                    capacity = savedCapacity
                    skipCount = savedGap
                    state = 4
                    scope!!.emit(snapshot, this)
                    return suspended
                }
                if (!ring.isEmpty()) {
                    this.scope = null
                    result = null
                    source = null
                    capacity = savedCapacity
                    skipCount = savedGap
                    state = 5
                    scope!!.emit(ring, this)
                    return suspended
                }
                return Unit
            }
            5 -> {
                RuntimeChecks.throwOnFailure(outcome)
                return Unit
            }
            else -> {
                ArchiveErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Skips skipLeft elements and then collects until two are held. The pair is emitted with
        // state 1 saved, so the next resume starts a new list from the same iterator.
        while (input.hasNext()) {
            val element = input.next()
            if (skipLeft > 0) {
                skipLeft--
                continue
            }
            list.add(element)
            if (list.size == 2) {
                // Stored before emit, since the scope resumes this through accept, and state 1
                // reads these fields back.
                this.scope = scope
                result = list
                source = input
                capacity = windowCapacity
                skipCount = gap
                state = 1
                scope!!.emit(list, this)
                return suspended
            }
        }
        // A shorter final list is emitted once, with the references cleared first; the resume into
        // state 2 then returns Unit.
        if (!list.isEmpty()) {
            this.scope = null
            result = null
            source = null
            capacity = windowCapacity
            skipCount = gap
            state = 2
            scope!!.emit(list, this)
            return suspended
        }
        return Unit
    }

    fun release() {}

    /**
     * Builds text from the ContinuationInfo annotation on the runtime class. The line is
     * lineNumbers at index label minus one; label 3, for example, reads lineNumbers[2]. If no
     * readable Int field named label exists, the exception is swallowed and the line stays -1. A
     * metadata version above 1 throws.
     */
    fun describe(): String {
        val builder = StringBuilder("Continuation at ")
        val annotation = javaClass.getAnnotation(ContinuationInfo::class.java)
        var element: StackTraceElement? = null
        if (annotation != null) {
            val version = annotation.version
            if (version > 1) {
                throw IllegalStateException(
                    "Debug metadata version mismatch. Expected: 1, got " + version +
                            ". Please update the Kotlin standard library."
                )
            }
            var line = -1
            var labelIndex = -1
            try {
                val labelField = javaClass.getDeclaredField("label")
                labelField.isAccessible = true
                val value = labelField.get(this)
                val number = if (value is Int) value else null
                labelIndex = (number ?: 0) - 1
            } catch (e: Exception) {
            }
            if (labelIndex >= 0) {
                line = annotation.lineNumbers[labelIndex]
            }
            // The three reflective methods are looked up once and cached in ModuleNames. On
            // runtimes without java.lang.Module the unsupported marker is cached instead, so later
            // calls skip the lookup.
            var cache = ModuleNames.cache
            val unsupported = ModuleNames.unsupported
            if (cache == null) {
                cache = try {
                    val getModule = Class::class.java.getDeclaredMethod("getModule")
                    val getDescriptor = javaClass.classLoader.loadClass("java.lang.Module")
                        .getDeclaredMethod("getDescriptor")
                    val nameMethod = javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                        .getDeclaredMethod("name")
                    val triple = MethodTriple(getModule, getDescriptor, nameMethod)
                    ModuleNames.cache = triple
                    triple
                } catch (e: Exception) {
                    ModuleNames.cache = unsupported
                    unsupported
                }
            }
            var moduleName: String? = null
            if (cache !== unsupported) {
                val triple = cache!!
                val getModule = triple.getModuleMethod as Method?
                if (getModule != null) {
                    val module = getModule.invoke(javaClass)
                    if (module != null) {
                        val getDescriptor = triple.getDescriptorMethod as Method?
                        if (getDescriptor != null) {
                            val descriptor = getDescriptor.invoke(module)
                            if (descriptor != null) {
                                val nameMethod = triple.nameMethod as Method?
                                val name = nameMethod?.invoke(descriptor)
                                if (name is String) {
                                    moduleName = name
                                }
                            }
                        }
                    }
                }
            }
            // A named module gives module/class. Without the annotation, the text falls back to
            // the JVM class name.
            val className = if (moduleName == null) annotation.className else moduleName + "/" + annotation.className
            element = StackTraceElement(className, annotation.methodName, annotation.fileName, line)
        }
        return builder.append(element ?: javaClass.name).toString()
    }

    /**
     * With no completion, the text is the first declared generic interface, minus the 21-character
     * kotlin.jvm.functions. prefix when present.
     */
    override fun toString(): String {
        if (IoResultHolder == null) {
            val text = RestrictedSequenceCoroutine::class.java.genericInterfaces[0].toString()
            return if (text.startsWith("kotlin.jvm.functions.")) text.substring(21) else text
        }
        return describe()
    }
}
