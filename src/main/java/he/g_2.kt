package he

class g_2<T : Any>(val k: m_2<T>) : Iterator<T> {
    var i: T? = null
    /**
     * -2 means nothing computed yet, -1 means compute on demand, 0 means ended, 1 means i is
     * unread.
     */
    var j: Int = -2

    // Computes the next element: the initial one first, then from the previous one
    fun a() {
        val o = if (j == -2) {
            k.b()
        } else {
            // i is non-null here, because j becomes -1 only after a non-null element.
            k.c(i!!)
        }
        i = o
        j = if (o == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (j < 0) a()

        return j == 1
    }

    override fun next(): T {
        if (j < 0) a()

        if (j == 0) throw NoSuchElementException()

        @Suppress("UNCHECKED_CAST")
        val result = i as T
        j = -1
        return result
    }
}
