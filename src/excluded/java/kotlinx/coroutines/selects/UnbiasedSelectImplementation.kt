package kotlinx.coroutines.selects

import kotlin.coroutines.CoroutineContext

/**
 * Unlike regular [SelectImplementation], this implementation attempts to register clauses in a
 * random order each time to achieve "unbiased" clause selection when multiple clauses are
 * already completed on entry to the selection.
 */
@OptIn(InternalCoroutinesApi::class)
@PublishedApi
internal open class UnbiasedSelectImplementation<R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    private val clausesToRegister = mutableListOf<ClauseData>()

    /**
     * Registers clauses in a random order, and then [clausesToRegister] is cleaned.
     */
    private fun shuffleAndRegisterClauses() {
        try {
            clausesToRegister.shuffle()
            for (clause in clausesToRegister) {
                register(clause)
            }
        } finally {
            // Cleared even when a registration throws, so no stale clauses stay in the list.
            clausesToRegister.clear()
        }
    }

    @InternalCoroutinesApi
    override suspend fun doSelect(): R {
        // Registration waits until here, so every clause queued by the invoke overrides is
        // collected before the order is randomized.
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    override fun SelectClause0.invoke(block: suspend () -> R) {
        // Only queued here. PARAM_CLAUSE_0 marks the clause that takes no parameter.
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc,
            PARAM_CLAUSE_0, block, onCancellationConstructor))
    }

    override fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc,
            null, block, onCancellationConstructor))
    }

    override fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc,
            param, block, onCancellationConstructor))
    }
}
