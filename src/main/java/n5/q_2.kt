package n5

object q_2 {
    /** Null check of a parameter. */
    fun c0(value: Any?) {
        checkNotNull(value)
    }
}
